// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf):
// FirebasePerfUrlConnection. Nothing is measured; the connection is handed back as it is.
package com.google.firebase.perf.network;

import java.io.IOException;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) throws IOException {
        return connection;
    }
}
