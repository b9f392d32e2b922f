package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * WebView that can be built on Android 5.0 and 5.1, where building a WebView on a context whose
 * resources carry an app configuration fails to find the WebView's own resources. There it is
 * built on a context with a fresh configuration; on every other version on the given context.
 */
public class FixedWebView extends WebView {

    public FixedWebView(@NonNull Context context) {
        super(fixedContext(context));
    }

    public FixedWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(fixedContext(context), attrs);
    }

    public FixedWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(fixedContext(context), attrs, defStyleAttr);
    }

    private static Context fixedContext(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
