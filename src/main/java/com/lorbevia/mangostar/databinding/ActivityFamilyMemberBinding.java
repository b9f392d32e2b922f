/*
 * Turns layout activity_family_member into an object with nine typed, non-null child fields and
 * its LinearLayout root. Every instance comes from bind, which either receives an existing tree or
 * is called by inflate right after inflating one. bind looks up the nine ids one by one, under the
 * root only, and breaks out on the first null; only when all nine succeed does it call the private
 * constructor. On failure the caller gets a NullPointerException whose message carries the
 * resource name of the missing id. Instances hold no state beyond the view references.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/activity_family_member.xml: its LinearLayout root and every child view with an
 * id.
 */
public final class ActivityFamilyMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as AppCompatImageView, so the view under civ_member_avatar must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView civMemberAvatar;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivInvite;

  @NonNull
  public final AppCompatImageView ivMore;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatTextView tvAction;

  /**
   * Like the other text view fields, it is set once in the constructor and never reassigned, since
   * the field is final.
   */
  @NonNull
  public final AppCompatTextView tvFamilyMemberDismiss;

  @NonNull
  public final AppCompatTextView tvFamilyTransferOwner;

  /**
   * Only bind calls this constructor, after proving each argument non-null.
   */
  private ActivityFamilyMemberBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView civMemberAvatar, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivInvite, @NonNull AppCompatImageView ivMore,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull AppCompatTextView tvAction, @NonNull AppCompatTextView tvFamilyMemberDismiss,
      @NonNull AppCompatTextView tvFamilyTransferOwner) {
    this.rootView = rootView;
    this.civMemberAvatar = civMemberAvatar;
    this.ivBack = ivBack;
    this.ivInvite = ivInvite;
    this.ivMore = ivMore;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvAction = tvAction;
    this.tvFamilyMemberDismiss = tvFamilyMemberDismiss;
    this.tvFamilyTransferOwner = tvFamilyTransferOwner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here; the inflater then produces the root without parent-based layout
    // params, and attachToParent must then be false.
    View root = inflater.inflate(R.layout.activity_family_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyMemberBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // With nine lookups the failure message can name any of nine ids; e.g. if only
    // tv_family_transfer_owner is missing, eight lookups succeed and id is
    // R.id.tv_family_transfer_owner when the block is left.
    missingId: {
      id = R.id.civ_member_avatar;
      AppCompatImageView civMemberAvatar = rootView.findViewById(id);
      if (civMemberAvatar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_invite;
      AppCompatImageView ivInvite = rootView.findViewById(id);
      if (ivInvite == null) {
        break missingId;
      }

      id = R.id.iv_more;
      AppCompatImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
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

      id = R.id.tv_action;
      AppCompatTextView tvAction = rootView.findViewById(id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_family_member_dismiss;
      AppCompatTextView tvFamilyMemberDismiss = rootView.findViewById(id);
      if (tvFamilyMemberDismiss == null) {
        break missingId;
      }

      id = R.id.tv_family_transfer_owner;
      AppCompatTextView tvFamilyTransferOwner = rootView.findViewById(id);
      if (tvFamilyTransferOwner == null) {
        break missingId;
      }

      return new ActivityFamilyMemberBinding((LinearLayout) rootView, civMemberAvatar, ivBack,
          ivInvite, ivMore, recyclerView, refreshLayout, tvAction, tvFamilyMemberDismiss,
          tvFamilyTransferOwner);
    }
    // Runs only after a break; on success the return inside the block skips it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
