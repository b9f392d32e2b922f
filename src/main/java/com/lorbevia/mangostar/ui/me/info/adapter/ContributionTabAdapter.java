/*
 * Serves a caller-supplied list of fragments to a pager, with one title per page. The two lists
 * are parallel. The page count comes from titles, so fragments must hold at least that many
 * entries or getItem throws for the later positions.
 */
package com.lorbevia.mangostar.ui.me.info.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ContributionTabAdapter extends FragmentPagerAdapter {

    private String[] titles;

    private List<Fragment> fragments;

    protected ContributionTabAdapter(@NonNull FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance. FragmentPagerAdapter calls getItem only when its
        // FragmentManager holds no fragment for that position yet.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
