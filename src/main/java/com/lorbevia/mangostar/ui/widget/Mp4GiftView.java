/*
 * FrameLayout subclass that only chains the standard constructors and adds no behaviour of its
 * own.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class Mp4GiftView extends FrameLayout {

    /**
     * Both shorter constructors delegate to the three-argument one with a zero default style
     * attribute.
     */
    public Mp4GiftView(@NonNull Context context) {
        this(context, null, 0);
    }

    public Mp4GiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Mp4GiftView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new ArrayList<>();
    }
}
