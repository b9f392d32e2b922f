package com.lorbevia.mangostar.core.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives "com.im.RECONNECTION", which ImChecker sends when the app comes back to the
 * foreground, and restarts a dropped IM connection.
 */
public class ReconnectionReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.im.RECONNECTION";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION.equals(intent.getAction())) {
            AppInitializer.reconnect(context);
        }
    }
}
