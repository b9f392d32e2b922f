/*
 * Serves pages by position from a fragment list, with the page count and the labels taken from
 * titles. The list must be at least as long as titles, or getItem fails with an index error.
 */
package com.lorbevia.mangostar.ui.me.account.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TimeTagTabAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private List<Fragment> fragments;

    @Override
    public int getCount() {
        return titles.length;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    protected TimeTagTabAdapter() {
        super(null);
    }
}
