/*
 * Binds the dialog_reminder layout, a ConstraintLayout root holding a message text and a close
 * image; the short inflate overload delegates to the full one, which inflates and calls bind to
 * look both children up.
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

public final class DialogReminderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final AppCompatImageView closeImage;

  private DialogReminderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView messageText, @NonNull AppCompatImageView closeImage) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.closeImage = closeImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so LayoutInflater generates no layout params for the root from the XML,
    // and attachToParent false keeps addView from being called on null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; attaching, if asked, happens by hand on a parent that must then be
    // non-null.
    View root = inflater.inflate(R.layout.dialog_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReminderBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    // If messageText is missing, closeImage is never checked and the error names messageText; if
    // only closeImage is missing, id holds closeImage when the block is left.
    missingId: {
      id = R.id.messageText;
      AppCompatTextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.closeImage;
      AppCompatImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      return new DialogReminderBinding((ConstraintLayout) rootView, messageText, closeImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
