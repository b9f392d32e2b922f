/*
 * Supplies fragments and tab titles to a view pager, pairing titles[i] with fragments.get(i). The
 * page count comes from the fragment list alone.
 */
package com.lorbevia.mangostar.ui.fansclub.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FansRankTabAdapter extends FragmentPagerAdapter {
    private String [] titles;
    private List<? extends Fragment> fragments;

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Throws if titles has fewer entries than the fragment list, since the count is taken from
        // the fragments.
        return titles[position];
    }

    protected FansRankTabAdapter(@NonNull FragmentManager fm, String[] titles, List<? extends Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }
}
