/*
 * Pager adapter that serves fragments from a list and titles from an array. The page count comes
 * from titles, so fragments must hold at least titles.length entries, or getItem throws
 * IndexOutOfBoundsException.
 */
package com.lorbevia.mangostar.ui.me.vip;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class VipTabAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private List<Fragment> fragments;

    @Override
    public int getCount() {
        // Uses titles, not fragments, as the source of truth for the count.
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Position i returns the fragment at list index i, in the order the list was built.
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    protected VipTabAdapter() {
        super(null);
    }
}
