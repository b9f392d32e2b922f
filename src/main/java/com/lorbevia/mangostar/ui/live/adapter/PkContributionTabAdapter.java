/*
 * Pages a fixed list of fragments given to the constructor through the supplied FragmentManager.
 * The page count is the list size, and each position returns the fragment at that index. The list
 * is kept as the same reference, so changes made to it later by the caller show up here.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class PkContributionTabAdapter extends FragmentPagerAdapter {

  private final List<Fragment> fragments;

  public PkContributionTabAdapter(@NonNull FragmentManager fm,
      List<Fragment> fragments) {
    super(fm);
    this.fragments = fragments;
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @NonNull
  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }
}
