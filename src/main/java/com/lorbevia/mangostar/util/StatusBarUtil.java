package com.lorbevia.mangostar.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Status bar helpers: window styles for an activity, and the offset that keeps a view clear of a
 * status bar drawn over the content.
 */
public class StatusBarUtil {

    /**
     * Alpha of the dark scrim that setTranslucent lays over the status bar (0..255).
     */
    private static final int TRANSLUCENT_ALPHA = 112;

    /**
     * Views already moved by applyStatusBarOffset, so a second call does not add the height again.
     */
    private static final Map<View, Boolean> OFFSET_VIEWS = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Height of the system status bar in pixels, 0 when the system has no such dimension.
     */
    public static int getStatusBarHeight() {
        return systemDimension("status_bar_height");
    }

    /**
     * Height of the system navigation bar in pixels, 0 when the system has no such dimension.
     */
    public static int getNavigationBarHeight() {
        return systemDimension("navigation_bar_height");
    }

    private static int systemDimension(String name) {
        Resources resources = Resources.getSystem();
        int resId = resources.getIdentifier(name, "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }

    /**
     * Keeps the view clear of the status bar: its top padding grows by the status bar height, and
     * a view with a fixed height (a spacer of 0dp, a title bar of 48dp) grows by the same amount,
     * so its content keeps its size. A view is moved once; later calls for it do nothing.
     */
    public static void applyStatusBarOffset(Context context, View view) {
        if (view == null || OFFSET_VIEWS.containsKey(view)) {
            return;
        }
        OFFSET_VIEWS.put(view, Boolean.TRUE);
        int statusBarHeight = getStatusBarHeight();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height >= 0) {
            params.height += statusBarHeight;
            view.setLayoutParams(params);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Lays the content out behind a fully transparent status bar. Screens using this move their
     * top views with applyStatusBarOffset.
     */
    public static void setTransparent(Activity activity) {
        Window window = windowOf(activity);
        if (window == null) {
            return;
        }
        drawBehindStatusBar(window);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Like setTransparent, with a dark half-transparent scrim behind the status bar icons.
     */
    public static void setTranslucent(Activity activity) {
        Window window = windowOf(activity);
        if (window == null) {
            return;
        }
        drawBehindStatusBar(window);
        window.setStatusBarColor(Color.argb(TRANSLUCENT_ALPHA, 0, 0, 0));
    }

    /**
     * The default bar of the app's screens: a white status bar above the content, with dark
     * icons when lightMode is true.
     */
    public static void setStatusBar(Activity activity, boolean lightMode) {
        setStatusBarColor(activity, Color.WHITE);
        setLightStatusBar(activity, lightMode);
    }

    public static void setStatusBar(Activity activity) {
        setStatusBar(activity, true);
    }

    /**
     * Dark status bar icons (for a light background) when light is true, white icons otherwise.
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        Window window = windowOf(activity);
        if (window == null) {
            return;
        }
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(light);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = windowOf(activity);
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
    }

    /**
     * Darkens the current status bar colour by a black layer of the given alpha (0 leaves it as
     * it is, 255 makes it black).
     */
    public static void setStatusBarAlpha(Activity activity, int alpha) {
        Window window = windowOf(activity);
        if (window == null) {
            return;
        }
        int color = window.getStatusBarColor();
        float keep = 1 - Math.max(0, Math.min(255, alpha)) / 255f;
        int red = (int) (Color.red(color) * keep);
        int green = (int) (Color.green(color) * keep);
        int blue = (int) (Color.blue(color) * keep);
        window.setStatusBarColor(Color.argb(Color.alpha(color), red, green, blue));
    }

    /**
     * Hides the status bar for this window, so the window fills the whole screen.
     */
    public static void setFullScreen(Window window) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private static void drawBehindStatusBar(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private static Window windowOf(Activity activity) {
        return activity == null ? null : activity.getWindow();
    }
}
