/*
 * Inflates or wraps the wish dialog layout and exposes its LinearLayout root with six children.
 * These are four ViewStubs (fan_stub, gift_setting_stub, record_stub, setting_stub), an image_view
 * and a refresh_layout SwipeRefreshLayout. bind resolves the six ids in a fixed order and builds
 * the binding only when all are present. The first absent id ends the lookup with a
 * NullPointerException naming it.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/dialog_wish.xml: its LinearLayout root and every child view with an id.
 */
public final class DialogWishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the stub itself. ViewStub.inflate() replaces the stub in the hierarchy and returns
   * the new view, so keep that return value, not this field, to reach the inflated content.
   */
  @NonNull
  public final ViewStub fanStub;

  @NonNull
  public final ViewStub giftSettingStub;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final ViewStub recordStub;

  /**
   * Stored as found. Refresh listeners and the refreshing state are left to the caller.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ViewStub settingStub;

  private DialogWishBinding(@NonNull LinearLayout rootView, @NonNull ViewStub fanStub,
      @NonNull ViewStub giftSettingStub, @NonNull AppCompatImageView imageView,
      @NonNull ViewStub recordStub, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull ViewStub settingStub) {
    this.rootView = rootView;
    this.fanStub = fanStub;
    this.giftSettingStub = giftSettingStub;
    this.imageView = imageView;
    this.recordStub = recordStub;
    this.refreshLayout = refreshLayout;
    this.settingStub = settingStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_wish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the stubs to still be in the tree. Once a stub has been inflated it is no longer in
   * the hierarchy, so its lookup fails or resolves to a view that is not a ViewStub.
   */
  @NonNull
  public static DialogWishBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The order is fan_stub, gift_setting_stub, image_view, record_stub, refresh_layout,
    // setting_stub. Example: if the first three exist and record_stub does not, id is
    // R.id.record_stub at the break, and the last two are never searched.
    missingId: {
      id = R.id.fan_stub;
      ViewStub fanStub = rootView.findViewById(id);
      if (fanStub == null) {
        break missingId;
      }

      id = R.id.gift_setting_stub;
      ViewStub giftSettingStub = rootView.findViewById(id);
      if (giftSettingStub == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.record_stub;
      ViewStub recordStub = rootView.findViewById(id);
      if (recordStub == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.setting_stub;
      ViewStub settingStub = rootView.findViewById(id);
      if (settingStub == null) {
        break missingId;
      }

      return new DialogWishBinding((LinearLayout) rootView, fanStub, giftSettingStub, imageView,
          recordStub, refreshLayout, settingStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
