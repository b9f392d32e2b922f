/*
 * Maps pager position 0 to a time fragment and position 1 to a revenue fragment. Any other
 * position yields null. The page count and the page labels both come from titles, so it needs one
 * entry per page.
 */
package com.lorbevia.mangostar.ui.me.account.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorbevia.mangostar.ui.me.account.fragment.LiveRevenueFragment;
import com.lorbevia.mangostar.ui.me.account.fragment.LiveTimeFragment;

public class LiveTimeRevenueTabAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private LiveTimeFragment timeFragment;
    private LiveRevenueFragment revenueFragment;

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 have a page.
        switch (position) {
            case 0:
                return timeFragment;
            case 1:
                return revenueFragment;
            default:
                return null;
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    protected LiveTimeRevenueTabAdapter() {
        super(null);
    }
}
