/*
 * Wraps the dialog_pk_invite layout, exposing an avatar image, name, short id and tips texts, and
 * a cancel text view. inflate builds the tree and bind resolves the five children by id in a fixed
 * order. bind returns an immutable holder, or throws a NullPointerException naming the first
 * absent id.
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
 * Binding for layout/dialog_pk_invite.xml: its LinearLayout root and every child view with an id.
 */
public final class DialogPkInviteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivAvatar;

  /**
   * A text view rather than a button; it reacts to taps only once a click listener is set on it.
   */
  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvShortId;

  @NonNull
  public final AppCompatTextView tvTips;

  private DialogPkInviteBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivAvatar, @NonNull AppCompatTextView tvCancel,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvShortId,
      @NonNull AppCompatTextView tvTips) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvCancel = tvCancel;
    this.tvName = tvName;
    this.tvShortId = tvShortId;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPkInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPkInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflated root, not the parent, is returned and then bound.
    View root = inflater.inflate(R.layout.dialog_pk_invite, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPkInviteBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The lookup order is iv_avatar, tv_cancel, tv_name, tv_short_id, tv_tips. For example, if
    // tv_name is missing, the first two succeed and id is left at R.id.tv_name for the message.
    missingId: {
      id = R.id.iv_avatar;
      AppCompatImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      AppCompatTextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_short_id;
      AppCompatTextView tvShortId = rootView.findViewById(id);
      if (tvShortId == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      AppCompatTextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; another root type throws
      // ClassCastException.
      return new DialogPkInviteBinding((LinearLayout) rootView, ivAvatar, tvCancel, tvName,
          tvShortId, tvTips);
    }
    // Turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
