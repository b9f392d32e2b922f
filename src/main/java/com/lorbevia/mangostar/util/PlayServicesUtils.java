/*
 * Checks whether Google Play services can be used on the device. Both methods report "unavailable"
 * only for error codes the user can resolve; a failing code that is not user-resolvable is still
 * reported as available. checkPlayServices can also show a plain app alert with a single OK
 * button.
 */
package com.lorbevia.mangostar.util;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.lorbevia.mangostar.R;

public class PlayServicesUtils {

    public static boolean checkPlayServices(Activity activity, boolean showDialog) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);
        // Both conditions must hold to return false; a non-resolvable error code falls through to
        // true.
        if (resultCode != ConnectionResult.SUCCESS && apiAvailability.isUserResolvableError(resultCode)) {
            if (showDialog) {
                // The alert only informs the user and dismisses on OK; it does not start the Play
                // services resolution flow.
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.upgrade_google_play_title)
                        .setMessage(R.string.upgrade_google_play_msg)
                        .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                        .show();
            }
            return false;
        }
        return true;
    }

    public static boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                return false;
            }
        }
        return true;
    }
}
