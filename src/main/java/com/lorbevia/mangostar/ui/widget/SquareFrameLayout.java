/*
 * Measures a FrameLayout with its width spec standing in for the height spec, so both sides get
 * the same limits.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For an exact 300px width, the height is also measured as exactly 300px, whatever height
        // the parent offers.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
