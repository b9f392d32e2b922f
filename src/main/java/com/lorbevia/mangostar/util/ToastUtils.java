/*
 * Shows short or long toasts through the application context. The resource-ID overloads only
 * require a non-null context. The text overloads also skip null or empty messages without showing
 * anything. Overloads without a context fall back to the application instance.
 */
package com.lorbevia.mangostar.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorbevia.mangostar.MangoStarApplication;

public class ToastUtils {

    public static void showLongToast(Context context, int resId) {
        if (context != null) {
            // Passing the application context means the toast does not keep a reference to the
            // caller's activity.
            Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_LONG).show();
        }
    }

    public static void showLongToast(Context context, CharSequence msg){
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    public static void showLongToast(CharSequence msg) {
        showLongToast(MangoStarApplication.getInstance(), msg);
    }

    public static void showShortToast(int rid) {
        showShortToast(MangoStarApplication.getInstance(), rid);
    }

    public static void showShortToast(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showShortToast(Context context, CharSequence msg){
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Delegates to the context overload, so an empty message shows nothing here as well.
     */
    public static void showShortToast(CharSequence msg) {
        showShortToast(MangoStarApplication.getInstance(), msg);
    }

}
