/*
 * Binds the sub-rank layout, exposing three buttons, a radio group and a ViewPager2 as typed final
 * fields. Both inflate overloads end in bind, which resolves the five views in order and calls the
 * private constructor only when all are found.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/fragment_sub_rank.xml: its LinearLayout root and every child view with an id.
 */
public final class FragmentSubRankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three buttons are typed AppCompatButton; bind does not check how they relate to
   * subRankRgroup.
   */
  @NonNull
  public final AppCompatButton buttonDaily;

  @NonNull
  public final AppCompatButton buttonMonthly;

  @NonNull
  public final AppCompatButton buttonWeekly;

  @NonNull
  public final RadioGroup subRankRgroup;

  @NonNull
  public final ViewPager2 subVp;

  private FragmentSubRankBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton buttonDaily, @NonNull AppCompatButton buttonMonthly,
      @NonNull AppCompatButton buttonWeekly, @NonNull RadioGroup subRankRgroup,
      @NonNull ViewPager2 subVp) {
    this.rootView = rootView;
    this.buttonDaily = buttonDaily;
    this.buttonMonthly = buttonMonthly;
    this.buttonWeekly = buttonWeekly;
    this.subRankRgroup = subRankRgroup;
    this.subVp = subVp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubRankBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: layout_ attributes on the root are not applied, and the tree is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root, the view that bind searches and
    // casts.
    View root = inflater.inflate(R.layout.fragment_sub_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubRankBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The buttons are checked in the alphabetical order of their ids (daily, monthly, weekly),
      // so when several are absent, the first absent one in that order is the one named.
      id = R.id.button_daily;
      AppCompatButton buttonDaily = rootView.findViewById(id);
      if (buttonDaily == null) {
        break missingId;
      }

      id = R.id.button_monthly;
      AppCompatButton buttonMonthly = rootView.findViewById(id);
      if (buttonMonthly == null) {
        break missingId;
      }

      id = R.id.button_weekly;
      AppCompatButton buttonWeekly = rootView.findViewById(id);
      if (buttonWeekly == null) {
        break missingId;
      }

      id = R.id.sub_rank_rgroup;
      RadioGroup subRankRgroup = rootView.findViewById(id);
      if (subRankRgroup == null) {
        break missingId;
      }

      id = R.id.sub_vp;
      ViewPager2 subVp = rootView.findViewById(id);
      if (subVp == null) {
        break missingId;
      }

      // The three buttons share a type, so only argument position keeps each in its own field;
      // reordering them compiles without error.
      return new FragmentSubRankBinding((LinearLayout) rootView, buttonDaily, buttonMonthly,
          buttonWeekly, subRankRgroup, subVp);
    }
    // With all three buttons found but sub_rank_rgroup absent, id is R.id.sub_rank_rgroup, the
    // message names it, and sub_vp is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
