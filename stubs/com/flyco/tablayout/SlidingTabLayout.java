// Replacement for FlycoTabLayout (com.flyco.tablayout): SlidingTabLayout, a scrolling row of tab
// titles bound to an androidx ViewPager2 (the served 3.0.0 binds only the old ViewPager).
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * A ViewPager2-bound row of TextView tabs with fixed black and grey text and no indicator,
 * underline or divider; no tl_ styling attributes are read from the XML, unlike FlycoTabLayout,
 * which takes its indicator, underline and text colours from them.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final int SELECTED_COLOR = Color.BLACK;
    private static final int UNSELECTED_COLOR = Color.GRAY;

    private final LinearLayout tabsContainer;
    private ViewPager2 viewPager;
    private int currentTab;
    private Typeface typeface;
    private OnTabSelectListener listener;

    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            updateTabSelection(position);
            if (listener != null) {
                listener.onTabSelect(position);
            }
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Builds one tab per title and ties the tabs to the pager's pages, index by index. */
    public void setViewPager(ViewPager2 vp, String[] titles) {
        if (vp == null) {
            throw new IllegalStateException("ViewPager2 can not be NULL !");
        }
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        viewPager = vp;
        tabsContainer.removeAllViews();
        // Null or empty titles give an empty row, where FlycoTabLayout throws on them and on a
        // title count that differs from the page count.
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                addTab(i, titles[i]);
            }
        }
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        updateTabSelection(viewPager.getCurrentItem());
    }

    public void setCurrentTab(int currentTab) {
        setCurrentTab(currentTab, true);
    }

    public void setCurrentTab(int currentTab, boolean smoothScroll) {
        if (viewPager != null) {
            viewPager.setCurrentItem(currentTab, smoothScroll);
        }
        updateTabSelection(currentTab);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        updateTabSelection(currentTab);
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        tab.setPadding(padding, 0, padding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == currentTab) {
                    if (listener != null) {
                        listener.onTabReselect(position);
                    }
                } else if (viewPager != null) {
                    // The pager's page callback selects the tab and tells the listener.
                    viewPager.setCurrentItem(position);
                }
            }
        });
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The selected tab reads bold and dark, the others normal and grey. */
    private void updateTabSelection(int position) {
        currentTab = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            tab.setTypeface(typeface, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}
