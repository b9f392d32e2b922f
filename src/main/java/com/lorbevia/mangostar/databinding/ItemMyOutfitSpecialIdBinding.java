/*
 * Binds the item_my_outfit_special_id layout: a LinearLayout root holding a use button, two image
 * views and three text views. inflate produces the view tree and passes its root to bind; bind
 * resolves each child by id in turn and only builds the binding once all six are found. Because
 * the constructor is private, bind is the only place in this class that creates instances, so
 * every field is non-null from creation on.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/item_my_outfit_special_id.xml: its LinearLayout root and every child view with
 * an id.
 */
public final class ItemMyOutfitSpecialIdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as AppCompatButton, so bind's assignment from findViewById fails with ClassCastException
   * if the view with id btn_use is of a different class.
   */
  @NonNull
  public final AppCompatButton btnUse;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatImageView ivTag;

  @NonNull
  public final AppCompatTextView tvExpireTime;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvSpecialId;

  private ItemMyOutfitSpecialIdBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnUse, @NonNull AppCompatImageView image,
      @NonNull AppCompatImageView ivTag, @NonNull AppCompatTextView tvExpireTime,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvSpecialId) {
    this.rootView = rootView;
    this.btnUse = btnUse;
    this.image = image;
    this.ivTag = ivTag;
    this.tvExpireTime = tvExpireTime;
    this.tvName = tvName;
    this.tvSpecialId = tvSpecialId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyOutfitSpecialIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyOutfitSpecialIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the call returns the inflated root, which bind needs; attaching
    // afterwards through addView keeps that root in hand. A true attachToParent with a null parent
    // throws from addView.
    View root = inflater.inflate(R.layout.item_my_outfit_special_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyOutfitSpecialIdBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The only way out of this block other than the return is a break, which always leads to the
    // throw with id set to the failing lookup.
    missingId: {
      id = R.id.btn_use;
      AppCompatButton btnUse = rootView.findViewById(id);
      if (btnUse == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      AppCompatImageView ivTag = rootView.findViewById(id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.tv_expire_time;
      AppCompatTextView tvExpireTime = rootView.findViewById(id);
      if (tvExpireTime == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_special_id;
      AppCompatTextView tvSpecialId = rootView.findViewById(id);
      if (tvSpecialId == null) {
        break missingId;
      }

      return new ItemMyOutfitSpecialIdBinding((LinearLayout) rootView, btnUse, image, ivTag,
          tvExpireTime, tvName, tvSpecialId);
    }
    // If tv_expire_time were the first id not found, id would be R.id.tv_expire_time, tv_name and
    // tv_special_id would never be searched, and the message would carry its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
