/*
 * Pager adapter that pairs fragments with tab titles by position. The page count comes from the
 * titles array, so the fragment list needs at least as many entries.
 */
package com.lorbevia.mangostar.ui.home.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class HomeTabAdapter extends FragmentPagerAdapter {

  private List<Fragment> fragments;
  private String[] titles;

  protected HomeTabAdapter() {
    super(null);
  }

  @Override
  public int getCount() {
    return titles.length;
  }

  @Nullable
  @Override
  public CharSequence getPageTitle(int position) {
    return titles[position];
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

}
