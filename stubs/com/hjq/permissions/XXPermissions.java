// Stand-in for XXPermissions (com.hjq.permissions): only the global check-mode switch the Application sets.
package com.hjq.permissions;

public final class XXPermissions {

    private static boolean sCheckMode;

    private XXPermissions() {
    }

    /** Turns the library's strict checking of permission requests on or off for the whole app. */
    public static void setCheckMode(boolean checkMode) {
        sCheckMode = checkMode;
    }
}
