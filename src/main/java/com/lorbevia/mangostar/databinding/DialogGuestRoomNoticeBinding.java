/*
 * Wraps the dialog_guest_room_notice layout: a LinearLayout root holding an AppCompatButton and an
 * AppCompatTextView. Both inflate paths hand the new tree to bind. bind finds close_button, then
 * notice_text, and builds the binding only when both exist. The binding keeps final references and
 * does no other work.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/dialog_guest_room_notice.xml: its LinearLayout root and every child view with
 * an id.
 */
public final class DialogGuestRoomNoticeBinding implements ViewBinding {
  /**
   * Returned as is by getRoot. bind casts the incoming view to LinearLayout, so any other root
   * class throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton closeButton;

  @NonNull
  public final AppCompatTextView noticeText;

  private DialogGuestRoomNoticeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton closeButton, @NonNull AppCompatTextView noticeText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.noticeText = noticeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGuestRoomNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent, so no parent-derived layout params are applied to the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGuestRoomNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind gets the layout root, not the parent.
    // Attaching, if requested, follows.
    View root = inflater.inflate(R.layout.dialog_guest_room_notice, parent, false);
    // A true attachToParent requires a non-null parent; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGuestRoomNoticeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.close_button;
      AppCompatButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.notice_text;
      AppCompatTextView noticeText = rootView.findViewById(id);
      if (noticeText == null) {
        break missingId;
      }

      return new DialogGuestRoomNoticeBinding((LinearLayout) rootView, closeButton, noticeText);
    }
    // id holds whichever lookup returned null. If close_button is absent, notice_text is not
    // searched, and the message names close_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
