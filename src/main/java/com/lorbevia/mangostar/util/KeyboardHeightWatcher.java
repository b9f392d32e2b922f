package com.lorbevia.mangostar.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard. The keyboard counts as shown when the
 * visible part of the window shrinks by more than a quarter of the window height; the amount it
 * shrinks is the keyboard height.
 */
public class KeyboardHeightWatcher {

    /**
     * The last keyboard height seen by any watcher, in pixels (0 until a keyboard has shown).
     * Panels that replace the keyboard use it to take the same height.
     */
    public static int expandedHeight;

    public interface SoftKeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }

    private View decorView;
    private SoftKeyboardListener listener;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean shown;
    private int shownHeight;

    public KeyboardHeightWatcher() {
    }

    /**
     * Starts watching; a watcher already registered is moved to the new activity and listener.
     * A null activity does nothing.
     */
    public void register(Activity activity, SoftKeyboardListener listener) {
        unregister();
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        this.decorView = activity.getWindow().getDecorView();
        this.listener = listener;
        this.shown = false;
        this.shownHeight = 0;
        this.layoutListener = this::onLayout;
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void unregister() {
        if (decorView != null && layoutListener != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        decorView = null;
        layoutListener = null;
        listener = null;
    }

    private void onLayout() {
        if (decorView == null) {
            return;
        }
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int windowHeight = decorView.getHeight();
        if (windowHeight <= 0) {
            return;
        }
        int keyboardHeight = windowHeight - visible.bottom;
        if (keyboardHeight > windowHeight / 4) {
            // The height can change while the keyboard is up (suggestion strip, emoji keyboard);
            // each new height is reported again.
            if (!shown || keyboardHeight != shownHeight) {
                shown = true;
                shownHeight = keyboardHeight;
                expandedHeight = keyboardHeight;
                if (listener != null) {
                    listener.onKeyboardShown(keyboardHeight);
                }
            }
        } else if (shown) {
            shown = false;
            shownHeight = 0;
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }
}
