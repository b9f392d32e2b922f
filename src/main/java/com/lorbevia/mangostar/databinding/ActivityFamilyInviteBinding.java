/*
 * Binds layout activity_family_invite to six typed child fields and its LinearLayout root. Control
 * runs from inflate to bind to the private constructor, or from bind alone when a tree already
 * exists; bind is where each required id is resolved and checked. Either a complete binding is
 * returned or a NullPointerException naming the missing id is thrown, so no half-filled object is
 * returned. The class stores references only and adds no behaviour to the views.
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
 * Binding for layout/activity_family_invite.xml: its LinearLayout root and every child view with an
 * id.
 */
public final class ActivityFamilyInviteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  /**
   * Non-null by construction: bind aborts before the constructor if iv_famItv_avatar is not in the
   * tree.
   */
  @NonNull
  public final AppCompatImageView ivFamItvAvatar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatTextView tvInvite;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ActivityFamilyInviteBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivFamItvAvatar,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull AppCompatTextView tvInvite, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivFamItvAvatar = ivFamItvAvatar;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvInvite = tvInvite;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the exact view bind was given, typed as LinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivityFamilyInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when a parent is given, so the parent only contributes
    // layout params and bind sees the layout root.
    View root = inflater.inflate(R.layout.activity_family_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyInviteBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_famItv_avatar;
      AppCompatImageView ivFamItvAvatar = rootView.findViewById(id);
      if (ivFamItvAvatar == null) {
        break missingId;
      }

      // Each lookup overwrites id before searching, which is what lets the code after the block
      // report the right one.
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

      id = R.id.tv_invite;
      AppCompatTextView tvInvite = rootView.findViewById(id);
      if (tvInvite == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityFamilyInviteBinding((LinearLayout) rootView, ivBack, ivFamItvAvatar,
          recyclerView, refreshLayout, tvInvite, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name; e.g. a missing
    // tv_invite yields a name ending in id/tv_invite.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
