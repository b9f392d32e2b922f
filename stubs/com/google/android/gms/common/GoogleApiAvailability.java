// Stand-in for Play services base (com.google.android.gms:play-services-base): GoogleApiAvailability.
// The Play services APK can't be had; the sign-in and id stand-ins stand in for it, so availability
// answers SUCCESS.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * True for the codes a user can fix: service missing (1), update required (2), disabled (3),
     * invalid (9).
     */
    public boolean isUserResolvableError(int errorCode) {
        return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
    }
}
