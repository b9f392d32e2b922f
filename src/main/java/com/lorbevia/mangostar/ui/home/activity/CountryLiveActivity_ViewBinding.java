/*
 * Connects CountryLiveActivity to its layout. The constructor looks up the tab strip and the pager
 * by id into the activity's fields and routes clicks on the back view to onBackClick, and unbind
 * undoes all of it. unbind may run once; a second call throws.
 */
package com.lorbevia.mangostar.ui.home.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorbevia.mangostar.R;

public class CountryLiveActivity_ViewBinding implements Unbinder {

    private CountryLiveActivity target;

    private View backClickView;

    @UiThread
    public CountryLiveActivity_ViewBinding(final CountryLiveActivity target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or the view has another type, and the quoted
        // text names the field in that error.
        target.mTabSl = Utils.findRequiredViewAsType(source, R.id.tab_sl, "field 'mTabSl'", SlidingTabLayout.class);
        target.mPagerVpr = Utils.findRequiredViewAsType(source, R.id.pager_vpr, "field 'mPagerVpr'", ViewPager2.class);

        View view;

        view = Utils.findRequiredView(source, R.id.country_live_back, "method 'onBackClick'");
        backClickView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap reaches onBackClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CountryLiveActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes any later unbind call reach the exception above.
            this.target = null;

            target.mTabSl = null;
            target.mPagerVpr = null;

            backClickView.setOnClickListener(null);
            backClickView = null;
        }
    }
}
