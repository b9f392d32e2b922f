/*
 * Sets item offsets for a grid list, with options for the top row and for the outer edges,
 * mirrored for right-to-left locales. includeTop puts topSpacing above every row, including the
 * first. includeEdge adds spacing at both outer edges and spreads the inner gaps so each column
 * loses about the same width. Without it, inner gaps are split in half and the outer edges get
 * none. The left and right values are computed for left-to-right first and swapped at the end when
 * rtl is set.
 */
package com.lorbevia.mangostar.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.util.LanguageUtil;

/**
 * 九宫格间距
 */
public class GridItemDecoration2 extends RecyclerView.ItemDecoration {

    private int spacing;

    private int topSpacing;

    private int spanCount;

    private boolean includeTop;

    private boolean includeEdge;

    private boolean rtl;

    public GridItemDecoration2(int spacing, int spanCount, boolean includeTop) {
        // The shorter constructors use spacing for topSpacing too; this one also turns edges off.
        this(spacing, spacing, spanCount, includeTop, false);
    }

    public GridItemDecoration2(int spacing, int spanCount, boolean includeTop, boolean includeEdge) {
        this(spacing, spacing, spanCount, includeTop, includeEdge);
    }

    public GridItemDecoration2(int spacing, int topSpacing, int spanCount, boolean includeTop, boolean includeEdge) {
        this.spacing = spacing;
        this.topSpacing = topSpacing;
        this.spanCount = spanCount;
        this.includeTop = includeTop;
        this.includeEdge = includeEdge;
        // The direction is read once from the app locale, so a locale change later is not seen by
        // an existing instance.
        rtl = TextUtilsCompat.getLayoutDirectionFromLocale(LanguageUtil.getAppLocale(MangoStarApplication.getInstance())) == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = params.getViewAdapterPosition();

        // top
        if (includeTop) {
            outRect.top = topSpacing;
        } else {
            // Without includeTop, only the first row (positions below spanCount) gets no top
            // space.
            if (position < spanCount) {
                outRect.top = 0;
            } else {
                outRect.top = topSpacing;
            }
        }

        // left, right
        if (includeEdge) {
            // With edges, the spacing is spread so that every column loses about the same width.
            // For spanCount 3 and spacing 10, left is 10, 7, 4 and right is 3, 6,
            // 10.
            if (position % spanCount == 0) {
                // 最左边一列
                outRect.left = spacing;
                // With spanCount 1 every item takes this branch, getting spacing on both sides.
                outRect.right = spacing / spanCount;
            } else if (position % spanCount == spanCount - 1) {
                // 最右边一列
                outRect.left = spacing - (spanCount - 1) * spacing / spanCount;
                outRect.right = spacing;
            } else {
                int column = position % spanCount;
                // Multiplication happens before the integer division, so rounding loses at most
                // one pixel per value.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
            }
        } else {
            if (position % spanCount == 0) {
                // 最左边一列
                outRect.left = 0;
                // Half spacing on each side of an inner gap. An odd spacing such as 9 gives 4 + 4,
                // so the gap is 8.
                outRect.right = spacing / 2;
            } else if (position % spanCount == spanCount - 1) {
                // 最右边一列
                outRect.left = spacing / 2;
                outRect.right = 0;
            } else {
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            }
        }

        // Swapping mirrors the whole layout: the first column's outer edge moves to the right
        // side.
        if (rtl) {
            int left = outRect.left;
            outRect.left = outRect.right;
            outRect.right = left;
        }

        outRect.bottom = 0;
    }

}
