/*
 * Gives typed access to views under a ConstraintLayout root, built only through the static bind
 * factory because the constructor is private. bind searches the root for six IDs in a fixed order,
 * and any missing one aborts with an exception that names it. When all are present, bind casts the
 * root and passes everything to the constructor. The constructor copies the root, both icons, the
 * pager and the tab layout into final fields that callers read directly.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorbevia.mangostar.R;

public final class ViewstubStarsRankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconLeft;

  @NonNull
  public final AppCompatImageView iconRight;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final SlidingTabLayout tabLayout;

  private ViewstubStarsRankBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconLeft, @NonNull AppCompatImageView iconRight,
      @NonNull ViewPager2 viewPager, @NonNull SlidingTabLayout tabLayout,
      @NonNull AppCompatTextView extraText, @NonNull ConstraintLayout innerLayout) {
    this.rootView = rootView;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewstubStarsRankBinding bind(@NonNull View rootView) {
    // Declared outside the block so that, after a break, it still holds the ID that was being
    // looked up.
    int id;
    // A null lookup breaks to the throw after this block; for example, with both icons found but
    // no pager, id still equals R.id.viewstub_stars_rank_view_pager there.
    missingId: {
      id = R.id.icon_left;
      AppCompatImageView iconLeft = rootView.findViewById(id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.icon_right;
      AppCompatImageView iconRight = rootView.findViewById(id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.viewstub_stars_rank_view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.dialog_audio_manage_tab_layout;
      SlidingTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewstub_stars_rank_extra_text;
      AppCompatTextView extraText = rootView.findViewById(id);
      if (extraText == null) {
        break missingId;
      }

      id = R.id.viewstub_stars_rank_inner_layout;
      ConstraintLayout innerLayout = rootView.findViewById(id);
      if (innerLayout == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ViewstubStarsRankBinding((ConstraintLayout) rootView, iconLeft, iconRight,
          viewPager, tabLayout, extraText, innerLayout);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the first
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
