package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

/**
 * Volume popup holding the volume bar. show() brings it up and takes the focus, so the volume
 * keys move the bar inside it by a tenth while it is up; hide() takes it away. The listener hears
 * each key step and each touch, so the host can keep the popup up while it is used.
 */
public class VolumeLinearLayoutCompat extends LinearLayoutCompat {

    public interface OnEventListener {
        void onVolumeUp();

        void onVolumeDown();

        void onVolumeTouch();
    }

    private OnEventListener onEventListener;

    public VolumeLinearLayoutCompat(@NonNull Context context) {
        this(context, null);
    }

    public VolumeLinearLayoutCompat(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumeLinearLayoutCompat(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusableInTouchMode(true);
    }

    public void setOnEventListener(@Nullable OnEventListener listener) {
        this.onEventListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
        requestFocus();
    }

    public void hide() {
        clearFocus();
        setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && onEventListener != null) {
            onEventListener.onVolumeTouch();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (getVisibility() == VISIBLE
                && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                boolean up = keyCode == KeyEvent.KEYCODE_VOLUME_UP;
                SeekBar seekBar = findSeekBar(this);
                if (seekBar != null) {
                    int step = Math.max(1, seekBar.getMax() / 10);
                    // setProgress clamps to 0..max and tells the bar's own listener.
                    seekBar.setProgress(seekBar.getProgress() + (up ? step : -step));
                }
                if (onEventListener != null) {
                    if (up) {
                        onEventListener.onVolumeUp();
                    } else {
                        onEventListener.onVolumeDown();
                    }
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Nullable
    private static SeekBar findSeekBar(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof SeekBar) {
                return (SeekBar) child;
            }
            if (child instanceof ViewGroup) {
                SeekBar found = findSeekBar((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
