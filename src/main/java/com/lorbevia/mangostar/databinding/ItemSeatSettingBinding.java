/*
 * Binds the item_seat_setting layout: a LinearLayout root holding a seat mode icon, a selection
 * indicator image and a seat mode text. inflate creates the tree and feeds its root to bind; bind
 * finds the three children by id in order and creates the binding only when each one is found. The
 * fields are final and non-null once constructed.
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

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/item_seat_setting.xml: its LinearLayout root and every child view with an id.
 */
public final class ItemSeatSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivSeatMode;

  @NonNull
  public final AppCompatImageView selectedIndicator;

  @NonNull
  public final AppCompatTextView tvSeatMode;

  private ItemSeatSettingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivSeatMode, @NonNull AppCompatImageView selectedIndicator,
      @NonNull AppCompatTextView tvSeatMode) {
    this.rootView = rootView;
    this.ivSeatMode = ivSeatMode;
    this.selectedIndicator = selectedIndicator;
    this.tvSeatMode = tvSeatMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeatSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeatSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false, the inflater returns the item root rather than parent, and bind
    // needs exactly that view.
    View root = inflater.inflate(R.layout.item_seat_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeatSettingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // id is rewritten before every lookup, so after a break it holds the id that came back null.
    missingId: {
      id = R.id.iv_seat_mode;
      AppCompatImageView ivSeatMode = rootView.findViewById(id);
      if (ivSeatMode == null) {
        break missingId;
      }

      id = R.id.selected_indicator;
      AppCompatImageView selectedIndicator = rootView.findViewById(id);
      if (selectedIndicator == null) {
        break missingId;
      }

      id = R.id.tv_seat_mode;
      AppCompatTextView tvSeatMode = rootView.findViewById(id);
      if (tvSeatMode == null) {
        break missingId;
      }

      return new ItemSeatSettingBinding((LinearLayout) rootView, ivSeatMode, selectedIndicator,
          tvSeatMode);
    }
    // E.g. with iv_seat_mode found and selected_indicator missing, id is R.id.selected_indicator,
    // tv_seat_mode is never searched, and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
