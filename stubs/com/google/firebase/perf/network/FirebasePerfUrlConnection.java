// Stand-in for the Firebase Performance network helpers (com.google.firebase.perf.network), which
// no registry serves. FirebasePerfUrlConnection hands connections and streams back as they are;
// nothing is measured.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Hands URL connections and streams on unchanged. */
public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    /** Returns the connection it is given (the caller casts it back). */
    public static Object instrument(Object connection) {
        return connection;
    }

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}
