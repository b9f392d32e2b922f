package com.lorbevia.mangostar.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows or hides the soft keyboard for a view. A null context or view does nothing.
 */
public class KeyboardUtil {

    /**
     * The view takes the focus first, since the keyboard only opens for a focused view.
     */
    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = inputMethodManager(context, view);
        if (imm == null) {
            return;
        }
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = inputMethodManager(context, view);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager inputMethodManager(Context context, View view) {
        if (view == null) {
            return null;
        }
        Context source = context != null ? context : view.getContext();
        return (InputMethodManager) source.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
