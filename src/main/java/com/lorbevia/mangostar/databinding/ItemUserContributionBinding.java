/*
 * Wraps the views of one item_user_contribution layout so callers reach its eight id'd children
 * through typed final fields instead of repeated lookups. inflate builds the view tree and hands
 * its root to bind. bind finds every child once, in a fixed order, and either returns a fully
 * populated binding or throws naming the first id it could not find.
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
import com.lorbevia.mangostar.ui.widget.AvatarView2;

/**
 * Binding for layout/item_user_contribution.xml: its LinearLayout root and every child view with an
 * id.
 */
public final class ItemUserContributionBinding implements ViewBinding {
  /**
   * Kept private, so the root is reached only through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as AvatarView2, while LuckyBoxAnimBinding types the same R.id.avatar_view as
   * AppCompatImageView. Each binding's type holds only within its own layout.
   */
  @NonNull
  public final AvatarView2 avatarView;

  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final AppCompatImageView genderImage;

  @NonNull
  public final AppCompatImageView imgAvatar;

  @NonNull
  public final AppCompatImageView levelImage;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView rankText;

  @NonNull
  public final AppCompatImageView vipLevelImage;

  private ItemUserContributionBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView2 avatarView, @NonNull AppCompatTextView countText,
      @NonNull AppCompatImageView genderImage, @NonNull AppCompatImageView imgAvatar,
      @NonNull AppCompatImageView levelImage, @NonNull AppCompatTextView nameText,
      @NonNull AppCompatTextView rankText, @NonNull AppCompatImageView vipLevelImage) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.countText = countText;
    this.genderImage = genderImage;
    this.imgAvatar = imgAvatar;
    this.levelImage = levelImage;
    this.nameText = nameText;
    this.rankText = rankText;
    this.vipLevelImage = vipLevelImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserContributionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout_ attributes on the root in the XML are not turned
    // into LayoutParams until a container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserContributionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so inflate returns the layout's own LinearLayout rather
    // than parent, which only supplies LayoutParams. Attaching is done by hand below, and
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_user_contribution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserContributionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.avatar_view;
      // findViewById checks rootView itself and its descendants and returns the first match. A
      // view with this id but another class makes the assignment throw ClassCastException instead
      // of reaching the break.
      AvatarView2 avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.count_text;
      AppCompatTextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.gender_image;
      AppCompatImageView genderImage = rootView.findViewById(id);
      if (genderImage == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      AppCompatImageView imgAvatar = rootView.findViewById(id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.level_image;
      AppCompatImageView levelImage = rootView.findViewById(id);
      if (levelImage == null) {
        break missingId;
      }

      id = R.id.name_text;
      AppCompatTextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.rank_text;
      AppCompatTextView rankText = rootView.findViewById(id);
      if (rankText == null) {
        break missingId;
      }

      id = R.id.vip_level_image;
      AppCompatImageView vipLevelImage = rootView.findViewById(id);
      if (vipLevelImage == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast then throws ClassCastException if
      // the root is not a LinearLayout.
      return new ItemUserContributionBinding((LinearLayout) rootView, avatarView, countText,
          genderImage, imgAvatar, levelImage, nameText, rankText, vipLevelImage);
    }
    // id still holds the lookup that failed. For example, with count_text absent the first lookup
    // passes, the second breaks out, and the message ends in the full name
    // "<package>:id/count_text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
