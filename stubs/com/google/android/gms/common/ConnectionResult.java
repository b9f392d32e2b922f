// Stand-in for Play services basement (com.google.android.gms:play-services-basement):
// ConnectionResult status codes.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
