/*
 * Frame container for one animation. finish hides the container, removes its children and notifies
 * the end listener if one is set. HideHandler holds the view weakly and calls finish when it
 * receives a message whose what is 1. It does nothing once the view has been collected.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * 支持单个Webp播放
 */
public class WebpSingleView extends FrameLayout {
    private OnAnimEndListener animEndListener2;

    public WebpSingleView(Context context) {
        this(context, null);
    }

    public WebpSingleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebpSingleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new HideHandler(this);
    }

    public void finish() {
        // INVISIBLE, unlike GONE, keeps the container's layout space while it is empty.
        setVisibility(INVISIBLE);
        removeAllViews();

        if (animEndListener2 != null) {
            animEndListener2.onAnimEnd();
        }
    }

    public void setOnAnimEndListener(OnAnimEndListener animEndListener) {
        this.animEndListener2 = animEndListener;
    }

    public static class HideHandler extends Handler {
        /**
         * A weak reference keeps a delayed message from holding the view, and its context, alive.
         */
        private final WeakReference<WebpSingleView> viewRef;

        public HideHandler(WebpSingleView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            WebpSingleView hostView = viewRef.get();
            if (hostView == null) {
                return;
            }

            // Messages with any other what value are ignored.
            if (msg.what == 1) {
                hostView.finish();
            }
        }
    }

    public interface OnAnimEndListener {
        void onAnimEnd();
    }
}
