/*
 * Reads pixel sizes of the window and display. The activity helper measures the content view, and
 * when the decor view requests a full-screen or stable layout it subtracts the navigation bar
 * height taken from StatusBarUtil. The two screen helpers read the resource display metrics
 * directly.
 */
package com.lorbevia.mangostar.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class DisplayUtils {

    /**
     * 获取activity可用高度
     * @param activity 当前activity
     * @return 可用高度
     */
    public static int getVisibleHeight(Activity activity) {
        if (activity == null || activity.isDestroyed()) {
            return 0;
        }

        final View decorView = activity.getWindow().getDecorView();

        // The content view reports a height of 0 until it has been laid out.
        int screenHeight = activity.getWindow().findViewById(android.R.id.content).getHeight();

        // Either flag on its own is enough to treat the layout as immersive and subtract the
        // navigation bar height.
        boolean isImmersive = (decorView.getSystemUiVisibility()
                & (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE)) != 0;
        return isImmersive ? (screenHeight - StatusBarUtil.getNavigationBarHeight()) : screenHeight;
    }

    /**
     * 获取屏幕像素高度
     * @param context 上下文
     * @return 屏幕像素高度
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕像素宽度
     * @param context 上下文
     * @return 屏幕像素宽度
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

}
