/*
 * Exposes the iv_avatar image and tv_content text of a live_notify view tree as typed fields.
 * inflate builds the tree and passes its root to bind. bind looks up iv_avatar, then tv_content,
 * and throws naming the first one missing; it calls the private constructor only once both are
 * found.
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
 * Binding for layout/live_notify.xml: its LinearLayout root and every child view with an id.
 */
public final class LiveNotifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatTextView tvContent;

  private LiveNotifyBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivAvatar,
      @NonNull AppCompatTextView tvContent) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root. With attachToParent true, parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.live_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveNotifyBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.iv_avatar;
      // findViewById returns the first view with this id found from rootView down. The typed
      // assignment throws ClassCastException if that view is not an AppCompatImageView.
      AppCompatImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppCompatTextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      return new LiveNotifyBinding((LinearLayout) rootView, ivAvatar, tvContent);
    }
    // For example, with tv_content missing, id is R.id.tv_content here and the message ends in
    // "<package>:id/tv_content".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
