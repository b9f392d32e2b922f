/*
 * Pages a list of fragments in a FragmentPagerAdapter. The page count is the list size, and each
 * position returns the fragment at that index.
 */
package com.lorbevia.mangostar.ui.live.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class PkInviteTabAdapter extends FragmentPagerAdapter {

  private List<Fragment> fragments;

  @Override
  public int getCount() {
    return fragments.size();
  }

  @NonNull
  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  protected PkInviteTabAdapter() {
    super(null);
  }
}
