/*
 * Lets this list keep touch gestures while it can actually scroll. On every touch event it asks
 * its parent not to intercept when the layout manager supports an axis and the content can move
 * along that axis. Both scrollability helpers need a layout manager to be set before touches
 * arrive.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class PubRecyclerView extends RecyclerView {
    public PubRecyclerView(@NonNull Context context) {
        this(context, null, 0);
    }

    public PubRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PubRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean isHorizontallyScrollable() {
        // False when all items fit, because then neither direction can scroll even if the layout
        // manager is horizontal.
        return getLayoutManager().canScrollHorizontally() && (canScrollHorizontally(1) || canScrollHorizontally(-1));
    }

    private boolean isVerticallyScrollable() {
        return getLayoutManager().canScrollVertically() && (canScrollVertically(1) || canScrollVertically(-1));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isVerticallyScrollable() || isHorizontallyScrollable()) {
            // The request is sent again on every event, including the one that starts a gesture,
            // before the parent can intercept it.
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.dispatchTouchEvent(ev);
    }
}
