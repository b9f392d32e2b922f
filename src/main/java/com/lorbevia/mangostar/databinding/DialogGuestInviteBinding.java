/*
 * Binds the dialog_guest_invite layout and exposes its avatar image and three text views as
 * fields. Callers inflate with or without a parent, and both paths end in bind, which checks each
 * required id in turn and throws naming the first absent one.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class DialogGuestInviteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under img_avatar, the same id the room info binding uses for its ivRoomNo field; each
   * binding searches only its own tree, so the shared id does not mix them up.
   */
  @NonNull
  public final AppCompatImageView avatar;

  @NonNull
  public final AppCompatTextView reject;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView tvDescribe;

  private DialogGuestInviteBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView avatar, @NonNull AppCompatTextView reject,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView tvDescribe) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.reject = reject;
    this.title = title;
    this.tvDescribe = tvDescribe;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGuestInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root comes back unattached, and its XML layout
    // parameters are not resolved against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGuestInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the root itself; attachment, when requested, happens
    // through addView below.
    View root = inflater.inflate(R.layout.dialog_guest_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGuestInviteBinding bind(@NonNull View rootView) {
    // Leaving this block early means the view with the current id is missing.
    int id;
    missingId: {
      id = R.id.img_avatar;
      AppCompatImageView avatar = (AppCompatImageView) rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      // reject is typed as AppCompatTextView, so the view under R.id.reject must be that class or
      // a subclass for the cast to pass.
      id = R.id.reject;
      AppCompatTextView reject = (AppCompatTextView) rootView.findViewById(id);
      if (reject == null) {
        break missingId;
      }

      id = R.id.header_text;
      AppCompatTextView title = (AppCompatTextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.dialog_guest_invite_tv_describe;
      AppCompatTextView tvDescribe = (AppCompatTextView) rootView.findViewById(id);
      if (tvDescribe == null) {
        break missingId;
      }

      // All four views found are stored, so every lookup in this method yields a field.
      return new DialogGuestInviteBinding((ConstraintLayout) rootView, avatar, reject, title,
          tvDescribe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
