/*
 * Binds the follow-index layout, whose required views are a radio group, two radio buttons and a
 * ViewPager2. Both inflate overloads end in bind, which resolves the buttons first, then the
 * group, then the pager, and builds an immutable instance only when all four are present.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/fragment_follow_index.xml: its LinearLayout root and every child view with an
 * id.
 */
public final class FragmentFollowIndexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatRadioButton rbAudio;

  @NonNull
  public final AppCompatRadioButton rbLive;

  /**
   * Held apart from rbAudio and rbLive; bind never checks that the buttons are children of this
   * group.
   */
  @NonNull
  public final RadioGroup rgTab;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentFollowIndexBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatRadioButton rbAudio, @NonNull AppCompatRadioButton rbLive,
      @NonNull RadioGroup rgTab, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.rbAudio = rbAudio;
    this.rbLive = rbLive;
    this.rgTab = rgTab;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFollowIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFollowIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's root, the view that bind
    // searches and casts.
    View root = inflater.inflate(R.layout.fragment_follow_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFollowIndexBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.rb_audio;
      AppCompatRadioButton rbAudio = rootView.findViewById(id);
      if (rbAudio == null) {
        break missingId;
      }

      id = R.id.rb_live;
      AppCompatRadioButton rbLive = rootView.findViewById(id);
      if (rbLive == null) {
        break missingId;
      }

      id = R.id.rg_tab;
      RadioGroup rgTab = rootView.findViewById(id);
      if (rgTab == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // findViewById casts to ViewPager2; a view of another class under view_pager throws
      // ClassCastException instead of reaching the null check.
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // rbAudio and rbLive share a type, so only argument position keeps them from being swapped.
      return new FragmentFollowIndexBinding((LinearLayout) rootView, rbAudio, rbLive, rgTab,
          viewPager);
    }
    // With both buttons found and rg_tab absent, id is R.id.rg_tab, the message names rg_tab and
    // view_pager is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
