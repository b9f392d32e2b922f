/*
 * Supplies pages to a view pager from an internal fragment list. The page count is the list size
 * and each page is the fragment at that index, so a position outside the list throws
 * IndexOutOfBoundsException.
 */
package com.lorbevia.mangostar.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainTabAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    protected MainTabAdapter(FragmentManager fm) {
        super(fm);
    }
}
