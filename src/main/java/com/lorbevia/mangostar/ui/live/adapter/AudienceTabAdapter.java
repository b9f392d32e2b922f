/*
 * Supplies a FragmentPagerAdapter with pages and tab titles from two parallel fields, taking the
 * page count from the fragment list.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class AudienceTabAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private List<Fragment> fragments;

    @Override
    public int getCount() {
        // The count comes from fragments, so titles must be at least as long or getPageTitle
        // throws ArrayIndexOutOfBoundsException.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    protected AudienceTabAdapter() {
        super(null);
    }
}
