/*
 * Pager adapter that serves one BaseLiveFragment per position, and it takes the page count from
 * the same list.
 */
package com.lorbevia.mangostar.ui.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorbevia.mangostar.ui.home.fragment.BaseLiveFragment;

import java.util.List;

public class FollowTabAdapter extends FragmentPagerAdapter {

  private List<BaseLiveFragment> fragments;

  protected FollowTabAdapter() {
    super(null);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }
}
