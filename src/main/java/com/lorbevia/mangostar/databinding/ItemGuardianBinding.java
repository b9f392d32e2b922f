/*
 * Binds a layout rooted in a ConstraintLayout by finding six required children by ID, in order,
 * under the root passed to bind; the avatar, title, badge and time views are exposed through
 * public final fields. The first lookup that returns null ends the search and throws a
 * NullPointerException carrying that ID's resource name, so a returned binding never holds a null
 * view.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.AvatarView2;

public final class ItemGuardianBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView2 avatarView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatImageView badgeImage;

  @NonNull
  public final AppCompatTextView timeText;

  /**
   * Receives the root twice, as rootView and as rootLayout, because bind passes the same cast
   * reference for both.
   */
  private ItemGuardianBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView2 avatarView, @NonNull AppCompatTextView titleText,
      @NonNull LinearLayoutCompat contentLayout, @NonNull LinearLayoutCompat footerLayout,
      @NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView badgeImage,
      @NonNull AppCompatTextView timeText) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.titleText = titleText;
    this.badgeImage = badgeImage;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuardianBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_avatar;
      AvatarView2 avatarView = rootView.findViewById(R.id.img_avatar);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.item_guardian_title_text;
      AppCompatTextView titleText = rootView.findViewById(R.id.item_guardian_title_text);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.item_guardian_content_layout;
      LinearLayoutCompat contentLayout = rootView.findViewById(R.id.item_guardian_content_layout);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.item_guardian_footer_layout;
      LinearLayoutCompat footerLayout = rootView.findViewById(R.id.item_guardian_footer_layout);
      if (footerLayout == null) {
        break missingId;
      }

      // The cast comes before the badge and time lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException even when those two views exist.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.item_guardian_badge_image;
      AppCompatImageView badgeImage = rootView.findViewById(R.id.item_guardian_badge_image);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView timeText = rootView.findViewById(R.id.tv_name);
      if (timeText == null) {
        break missingId;
      }

      return new ItemGuardianBinding(rootLayout, avatarView, titleText,
          contentLayout, footerLayout, rootLayout, badgeImage, timeText);
    }
    // getResourceName gives a qualified name of the form package:id/entry; if the ID is not in the
    // resources, it throws Resources.NotFoundException instead of producing this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
