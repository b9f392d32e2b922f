package com.lorbevia.mangostar.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app again from its launcher activity in a fresh task and closes the current screens.
 */
public class AppRestarter {

    public static void restart(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finishAffinity();
    }
}
