/*
 * Pager adapter whose page count and titles come from the titles array. Subclasses build each page
 * in createFragment, and getItem caches the result by position, so later calls for the same
 * position return the same instance.
 */
package com.lorbevia.mangostar.ui.gift;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.HashMap;

public abstract class GiftCategoryTabAdapter extends FragmentStatePagerAdapter {
  private final String[] titles;
  private HashMap<Integer, Fragment> fragments = new HashMap<>();

  @Override public int getCount() {
    return titles.length;
  }

  @Override @NonNull public Fragment getItem(int position) {
    Fragment fragment = fragments.get(position);
    if (fragment == null) {
      fragment = createFragment(position);
      fragments.put(position, fragment);
    }
    return fragment;
  }

  /**
   * Called at most once per position by getItem; the returned fragment is kept in the map.
   */
  abstract Fragment createFragment(int position);

  @Nullable @Override public CharSequence getPageTitle(int position) {
    return titles[position];
  }

  protected GiftCategoryTabAdapter(@NonNull FragmentManager fm, String[] titles) {
    super(fm);
    this.titles = titles;
  }
}
