/*
 * Supplies pages for a two-tab contacts pager. Position 0 is the follow list and position 1 the
 * fans list, both created for the same userId, while page count and titles come from the titles
 * array.
 */
package com.lorbevia.mangostar.ui.me.info.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorbevia.mangostar.ui.me.info.fragment.FansFragment;
import com.lorbevia.mangostar.ui.me.info.fragment.FollowFragment;

public class ContactTabAdapter extends FragmentPagerAdapter {

    private String[] titles;

    private long userId;

    protected ContactTabAdapter() {
        super(null);
    }

    @Override
    public int getCount() {
        // The count comes from titles, while getItem builds a fragment only for positions 0 and 1
        // and returns null for any other.
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return FollowFragment.newInstance(userId);
            case 1:
                return FansFragment.newInstance(userId);
            default:
                return null;
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
