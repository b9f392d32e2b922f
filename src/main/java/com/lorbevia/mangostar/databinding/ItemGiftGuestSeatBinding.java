/*
 * Wraps a ConstraintLayout-rooted layout and its four required children. bind looks up each child
 * by ID under the given root, in a fixed order, and builds the binding only when all four are
 * found. A missing child stops the lookups at that point and raises a NullPointerException naming
 * that ID, so callers get either a complete binding or none.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class ItemGiftGuestSeatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final RelativeLayout seatLayout;

  @NonNull
  public final AppCompatImageView badgeImage;

  @NonNull
  public final AppCompatTextView labelText;

  /**
   * Private, so bind is the only way to create one, and every stored view is known to be non-null.
   */
  private ItemGiftGuestSeatBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconImage, @NonNull RelativeLayout seatLayout,
      @NonNull AppCompatImageView badgeImage, @NonNull AppCompatTextView labelText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.seatLayout = seatLayout;
    this.badgeImage = badgeImage;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGiftGuestSeatBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break it still names the view that was null.
    int id;
    missingId: {
      id = R.id.img_avatar;
      AppCompatImageView iconImage = rootView.findViewById(R.id.img_avatar);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.seat_layout;
      RelativeLayout seatLayout = rootView.findViewById(R.id.seat_layout);
      if (seatLayout == null) {
        break missingId;
      }

      id = R.id.item_gift_guest_seat_badge_image;
      AppCompatImageView badgeImage = rootView.findViewById(R.id.item_gift_guest_seat_badge_image);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.item_gift_guest_seat_label_text;
      AppCompatTextView labelText = rootView.findViewById(R.id.item_gift_guest_seat_label_text);
      if (labelText == null) {
        break missingId;
      }

      // The root itself is cast last, so a root of another type fails with ClassCastException only
      // after all four children have been found.
      return new ItemGiftGuestSeatBinding((ConstraintLayout) rootView, iconImage, seatLayout,
          badgeImage, labelText);
    }
    // The local String reuses the label's name; Java keeps labels in a separate namespace, so the
    // two do not clash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
