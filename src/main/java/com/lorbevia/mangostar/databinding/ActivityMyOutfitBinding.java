/*
 * Builds the view tree of activity_my_outfit and exposes its LinearLayout root, a back image, a
 * ViewPager2 and a SlidingTabLayout. Every inflate call ends in bind, which resolves the three ids
 * in order and throws a NullPointerException naming the first missing one, so a binding never
 * holds a null view.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorbevia.mangostar.R;

/**
 * Binding for layout/activity_my_outfit.xml: its LinearLayout root and every child view with an id.
 */
public final class ActivityMyOutfitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView backView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final SlidingTabLayout tabLayout;

  /**
   * Private; bind creates instances only after all three lookups succeed.
   */
  private ActivityMyOutfitBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView backView, @NonNull ViewPager2 pager,
      @NonNull SlidingTabLayout tabLayout) {
    this.rootView = rootView;
    this.backView = backView;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyOutfitBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyOutfitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; parent only shapes layout params, and attachToParent decides the
    // addView below.
    View root = inflater.inflate(R.layout.activity_my_outfit, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyOutfitBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.back_view;
      AppCompatImageView backView = rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      // Reached only when back_view was found. If pager and tab_layout are both absent, the error
      // names pager.
      id = R.id.pager;
      ViewPager2 pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SlidingTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityMyOutfitBinding((LinearLayout) rootView, backView, pager, tabLayout);
    }
    // id still holds the failed lookup, rendered as package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
