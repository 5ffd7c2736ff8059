// Stand-in for the Firebase Performance network helpers (com.google.firebase.perf.network), which
// no registry serves. FirebasePerfHttpClient runs an Apache HttpClient request as it is; nothing
// is measured.
package com.google.firebase.perf.network;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.IOException;

/** Hands requests on to the client. */
public class FirebasePerfHttpClient {

    private FirebasePerfHttpClient() {
    }

    public static HttpResponse execute(HttpClient client, HttpUriRequest request)
            throws IOException, ClientProtocolException {
        return client.execute(request);
    }
}
