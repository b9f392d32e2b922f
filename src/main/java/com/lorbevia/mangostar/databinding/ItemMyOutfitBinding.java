/*
 * Binds the item_my_outfit layout to six typed child views: three text views and three image views
 * under a LinearLayout root. Whichever inflate overload is used, the root ends up in bind, which
 * looks the children up by id one at a time and constructs the binding only when none is missing.
 * A missing child turns into a NullPointerException naming its resource, so a layout edit that
 * drops or renames one of these ids fails at bind time instead of when a field is first used.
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
 * Binding for layout/item_my_outfit.xml: its LinearLayout root and every child view with an id.
 */
public final class ItemMyOutfitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView extraView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatImageView selectView;

  @NonNull
  public final AppCompatImageView statusIcon;

  @NonNull
  public final AppCompatTextView timeText;

  private ItemMyOutfitBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView extraView,
      @NonNull AppCompatImageView iconView, @NonNull AppCompatTextView nameText,
      @NonNull AppCompatImageView selectView, @NonNull AppCompatImageView statusIcon,
      @NonNull AppCompatTextView timeText) {
    this.rootView = rootView;
    this.extraView = extraView;
    this.iconView = iconView;
    this.nameText = nameText;
    this.selectView = selectView;
    this.statusIcon = statusIcon;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyOutfitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyOutfitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the new root, not parent, so bind always gets the view
    // the layout file describes; parent is only consulted for layout params here.
    View root = inflater.inflate(R.layout.item_my_outfit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyOutfitBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Breaking out of this block bypasses the return and reaches the throw below, and because id
    // is reassigned before each lookup it still names the view that was not found.
    missingId: {
      id = R.id.extra_view;
      AppCompatTextView extraView = rootView.findViewById(id);
      if (extraView == null) {
        break missingId;
      }

      id = R.id.icon_view;
      AppCompatImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.name_text;
      AppCompatTextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.select_view;
      AppCompatImageView selectView = rootView.findViewById(id);
      if (selectView == null) {
        break missingId;
      }

      id = R.id.status_icon;
      AppCompatImageView statusIcon = rootView.findViewById(id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.time_text;
      AppCompatTextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      // If the root view is not a LinearLayout, this cast throws ClassCastException even though
      // all six children were found.
      return new ItemMyOutfitBinding((LinearLayout) rootView, extraView, iconView, nameText,
          selectView, statusIcon, timeText);
    }
    // For instance, with every child present except status_icon, id equals R.id.status_icon here
    // and getResourceName yields a string of the form package:id/status_icon for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
