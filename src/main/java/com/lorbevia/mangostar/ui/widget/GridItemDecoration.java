/*
 * Sets item offsets for a grid list with spanCount columns. The first row gets no top space and
 * every later row gets spacing above it. The outer columns get no outside margin, and gaps between
 * columns are derived from the parent width. Each item is placed in column position % spanCount.
 */
package com.lorbevia.mangostar.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 九宫格间距
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    private int spanCount;

    public GridItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Column and row are both derived from this adapter position, so each item counts as
        // exactly one span.
        int position = params.getViewAdapterPosition();
        if (position < spanCount) {
            outRect.top = 0;
        } else {
            outRect.top = spacing;
        }

        // 列宽
        float columnWidth = (parent.getWidth() - spacing * (spanCount - 1)) / (float) spanCount;
        // 左右Margin
        int margin = parent.getWidth() / spanCount - (int) columnWidth;
        // Example with width 1000, spacing 20 and 3 spans: columnWidth is 960/3 = 320 and margin
        // is 333 - 320 = 13. Column 0 gets right 13, column 2 gets left 13, and column 1 gets left
        // and right 20 - 13 = 7.
        if (position % spanCount == 0) {
            // 第一列
            outRect.left = 0;
            outRect.right = margin;
        } else if ((position + 1) % spanCount == 0) {
            // 最后一列
            outRect.right = 0;
            outRect.left = margin;
        } else if (position % spanCount == 1) {
            // Offsets for middle columns are taken from the position so they do not depend on
            // measuring order.
            outRect.left = spacing - margin;
            if ((position + 2) % spanCount == 0) {
                outRect.right = spacing - margin;
            } else {
                // Inner columns away from both edges take half the spacing on each side.
                outRect.right = spacing / 2;
            }
        } else {
            if ((position + 2) % spanCount == 0) {
                outRect.left = spacing / 2;
                outRect.right = spacing - margin;
            } else {
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            }
        }
        // Rows are separated only by top offsets, so bottom is always 0.
        outRect.bottom = 0;
    }

}
