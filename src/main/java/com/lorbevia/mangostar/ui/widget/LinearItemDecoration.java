package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider between the items of a linear list: a gap of the given size after every item but the
 * last, filled with the given colour. Orientation 0 (horizontal) puts the gap to the item's end,
 * 1 (vertical) below it; a reversed LinearLayoutManager turns both round (start, above).
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinearItemDecoration(Context context, int orientation, int size, @ColorInt int color) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean isLast(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    /**
     * True when the gap goes before the item on the screen: a reversed list, or RTL for a
     * horizontal one (not both).
     */
    private boolean gapBefore(RecyclerView parent) {
        boolean reversed = parent.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) parent.getLayoutManager()).getReverseLayout();
        boolean rtl = orientation == RecyclerView.HORIZONTAL
                && parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        return reversed != rtl;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        boolean before = gapBefore(parent);
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(before ? size : 0, 0, before ? 0 : size, 0);
        } else {
            outRect.set(0, before ? size : 0, 0, before ? 0 : size);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (paint.getAlpha() == 0) {
            return;
        }
        boolean before = gapBefore(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            float tx = child.getTranslationX();
            float ty = child.getTranslationY();
            if (orientation == RecyclerView.HORIZONTAL) {
                float left = before ? child.getLeft() - params.leftMargin - size : child.getRight() + params.rightMargin;
                c.drawRect(left + tx, child.getTop() + ty, left + size + tx, child.getBottom() + ty, paint);
            } else {
                float top = before ? child.getTop() - params.topMargin - size : child.getBottom() + params.bottomMargin;
                c.drawRect(child.getLeft() + tx, top + ty, child.getRight() + tx, top + size + ty, paint);
            }
        }
    }
}
