/*
 * Binds an existing item view whose root is a RelativeLayout. bind casts the root, then checks ten
 * required children by id in a fixed order, and throws naming the first one that is absent. The
 * constructor receives all ten children plus the root twice, but only llContent, rvContentList and
 * tvTitle are kept as fields alongside the root.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.AvatarView2;

public final class ItemAdminBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayoutCompat llContent;

  @NonNull
  public final RecyclerView rvContentList;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * itemLayout is the same object as rootView, since bind passes its cast root for both
   * parameters.
   */
  private ItemAdminBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout itemLayout,
      @NonNull LinearLayoutCompat llContent, @NonNull RecyclerView rvContentList,
      @NonNull AvatarView2 avatarView, @NonNull AppCompatImageView firstImage,
      @NonNull AppCompatImageView secondImage, @NonNull AppCompatImageView thirdImage,
      @NonNull LinearLayoutCompat innerLayout, @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView secondText, @NonNull AppCompatImageView trailingImage) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.rvContentList = rvContentList;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminBinding bind(@NonNull View rootView) {
    // Because the cast comes before the lookups, a root that is not a RelativeLayout fails with a
    // ClassCastException before any id is checked.
    RelativeLayout itemLayout = (RelativeLayout) rootView;
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ll_content;
      LinearLayoutCompat llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rv_content_list;
      RecyclerView rvContentList = rootView.findViewById(id);
      if (rvContentList == null) {
        break missingId;
      }

      // The avatar, the three item_admin images, inner_layout, admin_name and trailing_image are
      // all required even though the binding exposes none of them; removing any from the layout
      // makes bind throw.
      id = R.id.admin_avatar;
      AvatarView2 avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.item_admin_first_image;
      AppCompatImageView firstImage = rootView.findViewById(id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.item_admin_second_image;
      AppCompatImageView secondImage = rootView.findViewById(id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.item_admin_third_image;
      AppCompatImageView thirdImage = rootView.findViewById(id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.inner_layout;
      LinearLayoutCompat innerLayout = rootView.findViewById(id);
      if (innerLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The view under admin_name goes into secondText, not tvTitle; tv_title is matched
      // separately just above.
      id = R.id.admin_name;
      AppCompatTextView secondText = rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.trailing_image;
      AppCompatImageView trailingImage = rootView.findViewById(id);
      if (trailingImage == null) {
        break missingId;
      }

      return new ItemAdminBinding(itemLayout, itemLayout, llContent, rvContentList, avatarView,
          firstImage, secondImage, thirdImage, innerLayout, tvTitle, secondText, trailingImage);
    }
    // Reached only through a break. For example, with ll_content present and rv_content_list
    // missing, id is rv_content_list and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
