// Stand-in for the Firebase Performance network helpers (com.google.firebase.perf.network), which
// no registry serves. FirebasePerfOkHttpClient queues an OkHttp call as it is; nothing is
// measured.
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

/** Hands calls on to OkHttp. */
public class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
