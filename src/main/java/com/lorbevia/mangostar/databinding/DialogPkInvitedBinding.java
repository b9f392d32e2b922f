/*
 * Wraps the dialog_pk_invited layout, which has the same avatar, name, short id and tips views as
 * the invite dialog but has accept and reject text views instead of cancel. inflate builds the
 * tree and passes it to bind, which checks six ids in a fixed order. bind returns an immutable
 * holder, or throws a NullPointerException naming the first id that is absent.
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
 * Binding for layout/dialog_pk_invited.xml: its LinearLayout root and every child view with an id.
 */
public final class DialogPkInvitedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivAvatar;

  /**
   * Accept and reject are separate text views from separate ids; like the other text fields, they
   * respond to taps only once a listener is attached.
   */
  @NonNull
  public final AppCompatTextView tvAccept;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvReject;

  @NonNull
  public final AppCompatTextView tvShortId;

  @NonNull
  public final AppCompatTextView tvTips;

  private DialogPkInvitedBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivAvatar, @NonNull AppCompatTextView tvAccept,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvReject,
      @NonNull AppCompatTextView tvShortId, @NonNull AppCompatTextView tvTips) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvAccept = tvAccept;
    this.tvName = tvName;
    this.tvReject = tvReject;
    this.tvShortId = tvShortId;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPkInvitedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPkInvitedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the call returns the inflated root; the parent only shapes its
    // layout parameters.
    View root = inflater.inflate(R.layout.dialog_pk_invited, parent, false);
    // A true flag with a null parent throws a NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPkInvitedBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Any null lookup exits the block with id naming it. For example, if tv_reject were absent,
    // iv_avatar, tv_accept and tv_name would resolve first, and id would be R.id.tv_reject.
    missingId: {
      id = R.id.iv_avatar;
      AppCompatImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_accept;
      AppCompatTextView tvAccept = rootView.findViewById(id);
      if (tvAccept == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_reject;
      AppCompatTextView tvReject = rootView.findViewById(id);
      if (tvReject == null) {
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

      // All six views were found; the cast requires the layout's top element to be a LinearLayout.
      return new DialogPkInvitedBinding((LinearLayout) rootView, ivAvatar, tvAccept, tvName,
          tvReject, tvShortId, tvTips);
    }
    // getResourceName produces the package:type/entry form of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
