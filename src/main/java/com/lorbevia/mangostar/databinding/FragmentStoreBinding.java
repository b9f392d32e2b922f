/*
 * Binds the store layout, whose required views are back and right icons, a title, a
 * SlidingTabLayout from the com.flyco.tablayout package and a ViewPager2. Both inflate overloads
 * end in bind, which resolves the five views in order and builds an immutable instance only when
 * every one is present.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Binding for layout/fragment_store.xml: its LinearLayout root and every child view with an id.
 */
public final class FragmentStoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivRight;

  /**
   * A third-party view type, so bind's cast to it fails with ClassCastException if the layout puts
   * another class under sl_tab.
   */
  @NonNull
  public final SlidingTabLayout slTab;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final ViewPager2 vpPager;

  private FragmentStoreBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivRight, @NonNull SlidingTabLayout slTab,
      @NonNull AppCompatTextView tvTitle, @NonNull ViewPager2 vpPager) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivRight = ivRight;
    this.slTab = slTab;
    this.tvTitle = tvTitle;
    this.vpPager = vpPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, which bind needs; parent still
    // supplies LayoutParams when given.
    View root = inflater.inflate(R.layout.fragment_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoreBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_right;
      AppCompatImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.sl_tab;
      SlidingTabLayout slTab = rootView.findViewById(id);
      if (slTab == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vp_pager;
      ViewPager2 vpPager = rootView.findViewById(id);
      if (vpPager == null) {
        break missingId;
      }

      // ivBack and ivRight share a type, so their positions here are the only thing keeping each
      // in its own field.
      return new FragmentStoreBinding((LinearLayout) rootView, ivBack, ivRight, slTab, tvTitle,
          vpPager);
    }
    // id names the first absent view: with ivBack, ivRight and slTab found but tv_title missing,
    // the message names tv_title and vp_pager is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
