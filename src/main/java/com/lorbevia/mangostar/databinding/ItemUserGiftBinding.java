/*
 * Holds typed references to the three id'd children of an item_user_gift layout. Either inflate
 * overload builds the tree and passes its root to bind. bind finds count_text, icon_image and
 * name_text in that order and throws on the first one absent, so a returned binding always has
 * every field set.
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
 * Binding for layout/item_user_gift.xml: its LinearLayout root and every child view with an id.
 */
public final class ItemUserGiftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView nameText;

  private ItemUserGiftBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView countText,
      @NonNull AppCompatImageView iconImage, @NonNull AppCompatTextView nameText) {
    this.rootView = rootView;
    this.countText = countText;
    this.iconImage = iconImage;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the returned view is this layout's root even when parent is given. addView
    // below does the attaching, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_user_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserGiftBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.count_text;
      // ItemUserContributionBinding also looks up count_text and name_text. The ids are shared
      // across layouts, but each lookup searches only the tree under rootView.
      AppCompatTextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.icon_image;
      AppCompatImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.name_text;
      AppCompatTextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      return new ItemUserGiftBinding((LinearLayout) rootView, countText, iconImage, nameText);
    }
    // For example, if icon_image is missing, id is R.id.icon_image when the block is left, and the
    // message names "<package>:id/icon_image".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
