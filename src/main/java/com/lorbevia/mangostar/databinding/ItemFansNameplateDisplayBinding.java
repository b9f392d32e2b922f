/*
 * Binds the item_fans_nameplate_display layout, holding its LinearLayout root, one
 * AppCompatCheckBox and one text view in final fields. The inflate overloads create the tree and
 * call bind, which finds both children by id, throws naming the first one missing, and otherwise
 * builds the binding.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/item_fans_nameplate_display.xml: its LinearLayout root and every child view
 * with an id.
 */
public final class ItemFansNameplateDisplayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind casts the view found under check_box to AppCompatCheckBox at the assignment, so a view of
   * another class there fails with ClassCastException.
   */
  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final AppCompatTextView tvNameplate;

  private ItemFansNameplateDisplayBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox checkBox, @NonNull AppCompatTextView tvNameplate) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.tvNameplate = tvNameplate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFansNameplateDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFansNameplateDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's LayoutParams; the binding, not the parent, is
    // returned.
    View root = inflater.inflate(R.layout.item_fans_nameplate_display, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFansNameplateDisplayBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // check_box is searched before tv_nameplate, so when both are absent only check_box appears in
    // the message.
    missingId: {
      id = R.id.check_box;
      AppCompatCheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.tv_nameplate;
      AppCompatTextView tvNameplate = rootView.findViewById(id);
      if (tvNameplate == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new ItemFansNameplateDisplayBinding((LinearLayout) rootView, checkBox, tvNameplate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
