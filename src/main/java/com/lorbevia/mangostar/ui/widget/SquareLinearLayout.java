/*
 * Measures a LinearLayoutCompat with its width spec standing in for the height spec, so both sides
 * get the same limits.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.LinearLayoutCompat;

public class SquareLinearLayout extends LinearLayoutCompat {

    public SquareLinearLayout(Context context) {
        super(context);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For an exact 300px width, the height is also measured as exactly 300px, whatever height
        // the parent offers.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
