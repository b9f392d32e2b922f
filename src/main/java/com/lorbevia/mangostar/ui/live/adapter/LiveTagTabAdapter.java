/*
 * Pages fragments with tab titles. The page count comes from the titles array, while the pages
 * themselves come from the fragment list.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class LiveTagTabAdapter extends FragmentPagerAdapter {

  private String[] titles;

  private List<Fragment> fragments;

  @Override
  public int getCount() {
    // Because the count follows titles, fragments needs at least titles.length entries, or getItem
    // fails at the higher positions.
    return titles.length;
  }

  @Override
  @NonNull
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  @Nullable
  public CharSequence getPageTitle(int position) {
    return titles[position];
  }

  protected LiveTagTabAdapter() {
    super(null);
  }
}
