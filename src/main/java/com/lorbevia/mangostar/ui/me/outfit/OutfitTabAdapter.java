/*
 * Serves a fixed list of fragments as pager pages with matching tab titles. The page count comes
 * from titles, so fragments needs at least as many entries as titles, or getItem will go out of
 * range.
 */
package com.lorbevia.mangostar.ui.me.outfit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class OutfitTabAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private String[] titles;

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

    protected OutfitTabAdapter() {
        super(null);
    }

    /**
     * Both lists are kept by reference, and fragments at index i pairs with titles[i].
     */
    public OutfitTabAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }
}
