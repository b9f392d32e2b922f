/*
 * Builds the view tree of activity_live_time_revenue and exposes its LinearLayout root plus five
 * children: a back image, a SlidingTabLayout, a FrameLayout, a ViewPager2 and a text view. inflate
 * creates the tree and passes it to bind. bind alone checks that each id resolves and throws a
 * NullPointerException naming the first that does not, so callers get either all five views or an
 * exception.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorbevia.mangostar.R;

/**
 * Binding for layout/activity_live_time_revenue.xml: its LinearLayout root and every child view
 * with an id.
 */
public final class ActivityLiveTimeRevenueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView backView;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final AppCompatTextView withdrawView;

  /**
   * Private; instances come only from bind, once all five lookups succeed.
   */
  private ActivityLiveTimeRevenueBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView backView, @NonNull SlidingTabLayout tabLayout,
      @NonNull FrameLayout topBar, @NonNull ViewPager2 viewPager,
      @NonNull AppCompatTextView withdrawView) {
    this.rootView = rootView;
    this.backView = backView;
    this.tabLayout = tabLayout;
    this.topBar = topBar;
    this.viewPager = viewPager;
    this.withdrawView = withdrawView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveTimeRevenueBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root, as no parent is given.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveTimeRevenueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that attaching stays under attachToParent; parent only
    // provides layout params.
    View root = inflater.inflate(R.layout.activity_live_time_revenue, parent, false);
    if (attachToParent) {
      // Fails with a NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveTimeRevenueBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // A failing lookup breaks out of the labelled block with id still set to it, skipping every
      // later check.
      id = R.id.back_view;
      AppCompatImageView backView = rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SlidingTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // findViewById searches the whole subtree, so a tab layout or pager nested inside top_bar is
      // still found by its own lookup.
      id = R.id.top_bar;
      FrameLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.withdraw_view;
      AppCompatTextView withdrawView = rootView.findViewById(id);
      if (withdrawView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityLiveTimeRevenueBinding((LinearLayout) rootView, backView, tabLayout,
          topBar, viewPager, withdrawView);
    }
    // Example: with back_view and tab_layout present and top_bar absent, the message ends in
    // id/top_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
