/*
 * Tab label made of a title text over a small indicator bar, stacked vertically and centred.
 * setSelect switches the title between white and half-transparent white and shows or hides the
 * indicator. setTitle sets the text and shows an empty string for null or empty input.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.util.DensityUtils;

public class GiftTabView extends LinearLayoutCompat {

    private final AppCompatTextView titleView;
    private final View indicatorView;

    public GiftTabView(@NonNull Context context) {
        this(context, null);
    }

    public GiftTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleView = new AppCompatTextView(context);
        indicatorView = new View(context);
        addView(titleView);
        addView(indicatorView);

        // The indicator is 4dp wide and 2dp tall, with a 2dp gap under the title.
        int width = DensityUtils.dpToPx(4);
        int height = DensityUtils.dpToPx(2);
        LayoutParams indicatorLayoutParams = new LayoutParams(width, height);
        int margin = DensityUtils.dpToPx(2);
        indicatorLayoutParams.setMargins(0, margin, 0, 0);
        indicatorView.setLayoutParams(indicatorLayoutParams);
        indicatorView.setBackgroundResource(R.drawable.ic_gift_tab_indicator);

        setOrientation(LinearLayoutCompat.VERTICAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * The text size is set again on every state change. The indicator uses INVISIBLE rather than
     * GONE, so it keeps its space and the tab height stays the same in both states.
     */
    private void setViews(boolean select) {
        if (titleView != null) {
            titleView.setTextSize(12f);
            // "#80FFFFFF" is white with alpha 0x80, about half opacity, for unselected tabs.
            titleView.setTextColor(select ? Color.WHITE : Color.parseColor("#80FFFFFF"));
        }
        if (indicatorView != null) {
            indicatorView.setVisibility(select ? VISIBLE : INVISIBLE);
        }
    }

    public void setSelect(boolean selected) {
        setViews(selected);
    }

    public void setTitle(String title) {
        if (titleView != null) {
            // Null and empty titles both become "", so the text view never receives null.
            titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        }
    }
}
