/*
 * Binds the item_family_member_owner layout: a LinearLayout root with an AvatarView, three image
 * views and three text views. Both inflate overloads build the tree and go through bind. bind
 * finds each child by id in order, throws on the first that is missing, and hands the results to
 * the private constructor, which stores them in final fields.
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
import com.lorbevia.mangostar.ui.widget.AvatarView;

/**
 * Binding for layout/item_family_member_owner.xml: its LinearLayout root and every child view with
 * an id.
 */
public final class ItemFamilyMemberOwnerBinding implements ViewBinding {
  /**
   * Reached through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind casts the view found under avatar_view to AvatarView at the assignment, so a view of any
   * other class there throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final AppCompatImageView ivGender;

  @NonNull
  public final AppCompatImageView ivLevel;

  @NonNull
  public final AppCompatImageView ivVipLevel;

  @NonNull
  public final AppCompatTextView ownerLabel;

  @NonNull
  public final AppCompatTextView tvCount;

  @NonNull
  public final AppCompatTextView tvName;

  /**
   * Only bind calls this, after all seven lookups have returned non-null views.
   */
  private ItemFamilyMemberOwnerBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView avatarView, @NonNull AppCompatImageView ivGender,
      @NonNull AppCompatImageView ivLevel, @NonNull AppCompatImageView ivVipLevel,
      @NonNull AppCompatTextView ownerLabel, @NonNull AppCompatTextView tvCount,
      @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.ivGender = ivGender;
    this.ivLevel = ivLevel;
    this.ivVipLevel = ivVipLevel;
    this.ownerLabel = ownerLabel;
    this.tvCount = tvCount;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFamilyMemberOwnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyMemberOwnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the root's LayoutParams come from that parent
    // and still returns the binding.
    View root = inflater.inflate(R.layout.item_family_member_owner, parent, false);
    // A true flag needs a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyMemberOwnerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A failed lookup breaks out of this block with id holding that lookup's id. If owner_label is
    // missing, avatar_view and the three image views are found first, and id equals
    // R.id.owner_label when the throw below runs.
    missingId: {
      id = R.id.avatar_view;
      AvatarView avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.iv_gender;
      AppCompatImageView ivGender = rootView.findViewById(id);
      if (ivGender == null) {
        break missingId;
      }

      id = R.id.iv_level;
      AppCompatImageView ivLevel = rootView.findViewById(id);
      if (ivLevel == null) {
        break missingId;
      }

      id = R.id.iv_vip_level;
      AppCompatImageView ivVipLevel = rootView.findViewById(id);
      if (ivVipLevel == null) {
        break missingId;
      }

      id = R.id.owner_label;
      AppCompatTextView ownerLabel = rootView.findViewById(id);
      if (ownerLabel == null) {
        break missingId;
      }

      id = R.id.tv_count;
      AppCompatTextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException for any other class.
      return new ItemFamilyMemberOwnerBinding((LinearLayout) rootView, avatarView, ivGender,
          ivLevel, ivVipLevel, ownerLabel, tvCount, tvName);
    }
    // getResourceName gives the package:type/entry name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
