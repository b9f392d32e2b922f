/*
 * Looks up views by resource id in an already inflated tree and keeps the root, a back image, a
 * ViewPager2 and a sliding tab strip in one holder. The private constructor means bind is the only
 * way to build it. bind checks the ids in a fixed order and stops at the first that findViewById
 * cannot resolve, then throws a NullPointerException with that id's resource name. Callers
 * therefore get a complete holder or an exception, never a partial one.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorbevia.mangostar.R;

public final class FragmentMyOutfitBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final SlidingTabLayout tabLayout;

  private FragmentMyOutfitBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView imgBack, @NonNull ViewPager2 pager,
      @NonNull SlidingTabLayout tabLayout, @NonNull RelativeLayout topLayout,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must itself be a LinearLayoutCompat, because the final step casts it,
   * so any other root type fails with ClassCastException after every lookup has passed.
   */
  @NonNull
  public static FragmentMyOutfitBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // The labeled block lets any failed check jump to the error path with id still holding the
    // failing value. For example, if the pager is absent, id equals R.id.fragment_my_outfit_pager,
    // because that assignment overwrote the icon's id before the search.
    missingId: {
      id = R.id.icon_left;
      AppCompatImageView imgBack = (AppCompatImageView) rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.fragment_my_outfit_pager;
      ViewPager2 pager = (ViewPager2) rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.dialog_audio_manage_tab_layout;
      SlidingTabLayout tabLayout = (SlidingTabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.fragment_my_outfit_top_layout;
      RelativeLayout topLayout = (RelativeLayout) rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.viewstub_stars_rank_extra_text;
      AppCompatTextView tvTitle = (AppCompatTextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentMyOutfitBinding((LinearLayoutCompat) rootView, imgBack, pager, tabLayout,
          topLayout, tvTitle);
    }
    // Reached only through a break. The label and this local can share a name because Java keeps
    // labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
