/*
 * Binds the item_report layout: a LinearLayout root with a message text view and a check icon.
 * inflate builds the tree and passes its root to bind, which checks the root for null, then looks
 * up message_text and check_icon in that order, throwing as soon as one is missing. Each check has
 * its own throw with the id written out, instead of a shared id variable.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/item_report.xml: its LinearLayout root, the reason text and the check icon.
 */
public final class ItemReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final AppCompatImageView checkIcon;

  private ItemReportBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView messageText,
      @NonNull AppCompatImageView checkIcon) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.checkIcon = checkIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView, rather than inside the findViewById call
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Checked first, so if both children are missing the exception names message_text.
    AppCompatTextView messageText = rootView.findViewById(R.id.message_text);
    if (messageText == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.message_text));
    }
    AppCompatImageView checkIcon = rootView.findViewById(R.id.check_icon);
    if (checkIcon == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.check_icon));
    }
    // The root itself must be a LinearLayout for this cast to succeed; any other root type throws
    // ClassCastException.
    return new ItemReportBinding((LinearLayout) rootView, messageText, checkIcon);
  }
}
