/*
 * Binds the coupon layout, whose required views are a radio group with two radio buttons and a
 * RecyclerView inside a swipe-refresh container. Both inflate overloads end in bind, which
 * resolves the five views in order, stops at the first absent one, and otherwise builds an
 * immutable instance holding all of them.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/fragment_coupon.xml: its LinearLayout root and every child view with an id.
 */
public final class FragmentCouponBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * radioGroup and the two buttons are separate fields; bind finds each by its own id and does not
   * check that the buttons sit inside the group.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final AppCompatRadioButton rbAvailable;

  @NonNull
  public final AppCompatRadioButton rbUnavailable;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private FragmentCouponBinding(@NonNull LinearLayout rootView, @NonNull RadioGroup radioGroup,
      @NonNull AppCompatRadioButton rbAvailable, @NonNull AppCompatRadioButton rbUnavailable,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.radioGroup = radioGroup;
    this.rbAvailable = rbAvailable;
    this.rbUnavailable = rbUnavailable;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root, which bind needs; the optional
    // attach below then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCouponBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.radio_group;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rb_available;
      AppCompatRadioButton rbAvailable = rootView.findViewById(id);
      if (rbAvailable == null) {
        break missingId;
      }

      id = R.id.rb_unavailable;
      AppCompatRadioButton rbUnavailable = rootView.findViewById(id);
      if (rbUnavailable == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // rbAvailable and rbUnavailable share a type, so only their position checks the argument
      // order; swapping them compiles and exchanges the fields.
      return new FragmentCouponBinding((LinearLayout) rootView, radioGroup, rbAvailable,
          rbUnavailable, recyclerView, refreshLayout);
    }
    // id is the last id tried: if the group and rb_available exist but rb_unavailable does not,
    // the message names rb_unavailable and the list views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
