/*
 * Binds the item_special_id layout: a LinearLayout root with a FrameLayout container and price and
 * special id text views. Either inflate overload ends in bind, which resolves fl_container,
 * tv_price and tv_special_id in that order and constructs the binding only once all three exist.
 * The first missing one aborts with a NullPointerException naming its resource.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/item_special_id.xml: its LinearLayout root and every child view with an id.
 */
public final class ItemSpecialIdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view with id fl_container must be a FrameLayout, or the typed assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvSpecialId;

  private ItemSpecialIdBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flContainer,
      @NonNull AppCompatTextView tvPrice, @NonNull AppCompatTextView tvSpecialId) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.tvPrice = tvPrice;
    this.tvSpecialId = tvSpecialId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpecialIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpecialIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the row root; addView below attaches it only on request, and
    // needs a non-null parent then.
    View root = inflater.inflate(R.layout.item_special_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpecialIdBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.tv_price;
      AppCompatTextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_special_id;
      AppCompatTextView tvSpecialId = rootView.findViewById(id);
      if (tvSpecialId == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type throws ClassCastException here.
      return new ItemSpecialIdBinding((LinearLayout) rootView, flContainer, tvPrice, tvSpecialId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
