/*
 * Supplies a FragmentPagerAdapter with pages and tab titles from two parallel fields, taking the
 * page count from the titles array.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class AudienceRankTabAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private List<Fragment> fragments;

    @Override
    public int getCount() {
        // The count comes from titles, so fragments must hold at least that many entries or
        // getItem throws an index error.
        return titles.length;
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    protected AudienceRankTabAdapter() {
        super(null);
    }
}
