/*
 * Binds super_car_layout: a LinearLayout root containing a SuperCarView and a VipLiveEntryAnim,
 * both required. Callers either inflate a fresh hierarchy or pass an existing root to bind. Both
 * routes return an instance whose public fields point at the two views.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.SuperCarView;
import com.lorbevia.mangostar.ui.widget.VipLiveEntryAnim;

/**
 * Binding for layout/super_car_layout.xml: its LinearLayout root and every child view with an id.
 */
public final class SuperCarLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type narrows View to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperCarView carAnimView;

  @NonNull
  public final VipLiveEntryAnim vipEntryAnim;

  private SuperCarLayoutBinding(@NonNull LinearLayout rootView, @NonNull SuperCarView carAnimView,
      @NonNull VipLiveEntryAnim vipEntryAnim) {
    this.rootView = rootView;
    this.carAnimView = carAnimView;
    this.vipEntryAnim = vipEntryAnim;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperCarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): nothing is attached, and the root gets no
    // parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuperCarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.super_car_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuperCarLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // Lookups run in field order, so if both views are missing the message names car_anim_view,
      // the first one checked.
      id = R.id.car_anim_view;
      SuperCarView carAnimView = rootView.findViewById(id);
      if (carAnimView == null) {
        break missingId;
      }

      id = R.id.vip_entry_anim;
      VipLiveEntryAnim vipEntryAnim = rootView.findViewById(id);
      if (vipEntryAnim == null) {
        break missingId;
      }

      // The cast is checked only at runtime: a root of another view type throws ClassCastException
      // here even when both children were found.
      return new SuperCarLayoutBinding((LinearLayout) rootView, carAnimView, vipEntryAnim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
