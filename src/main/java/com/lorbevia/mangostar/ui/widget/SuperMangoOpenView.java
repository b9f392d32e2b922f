/*
 * Covers its area with an open prompt and swallows taps on itself, so they don't reach the views
 * underneath. A tap on the button calls the onOpen listener if one is set.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.opensource.svgaplayer.SVGAImageView;
import com.lorbevia.mangostar.R;

public class SuperMangoOpenView extends FrameLayout {
    private final AppCompatTextView button;
    private OnOpenListener listener;

    public SuperMangoOpenView(@NonNull Context context) {
        this(context, null, 0);
    }

    public SuperMangoOpenView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperMangoOpenView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = inflate(context, R.layout.layout_blindbox_open, this);
        LinearLayoutCompat container = inflate.findViewById(R.id.container);
        AppCompatTextView title = inflate.findViewById(R.id.tv_title);
        SVGAImageView svga = inflate.findViewById(R.id.svga);
        AppCompatImageView icon = inflate.findViewById(R.id.iv_icon);
        button = inflate.findViewById(R.id.btn_open);
        // consume the click event
        setOnClickListener(v -> {
        });
        // Only the button leads to onOpen; taps anywhere else on the overlay are absorbed by the
        // empty listener.
        button.setOnClickListener(v -> onButtonClick(v));
    }

    public void setOnOpenListener(OnOpenListener listener) {
        // Replaces any earlier listener. With null, button taps do nothing.
        this.listener = listener;
    }

    public interface OnOpenListener {
        void onOpen();
    }

    private void onButtonClick(View v) {
        if (listener != null) {
            listener.onOpen();
        }
    }

}
