/*
 * Binds views under a FrameLayout root through the static bind factory. bind needs four IDs to
 * resolve in order and throws naming the first one that is absent. On success the root is cast to
 * FrameLayout, and the private constructor stores it with the bulletin view and the list layout as
 * final fields.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.bulletinview.WishBulletinView;

public final class ViewstubWishListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WishBulletinView bulletinView;

  @NonNull
  public final LinearLayoutCompat layoutList;

  private ViewstubWishListBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatTextView titleText,
      @NonNull WishBulletinView bulletinView, @NonNull LinearLayoutCompat layoutList) {
    this.rootView = rootView;
    this.bulletinView = bulletinView;
    this.layoutList = layoutList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewstubWishListBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks to the throw below; for example, if bulletin_view is absent, id equals
    // R.id.bulletin_view and the list layout is never searched for.
    missingId: {
      id = R.id.country_image;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.viewstub_wish_list_title_text;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.bulletin_view;
      WishBulletinView bulletinView = rootView.findViewById(id);
      if (bulletinView == null) {
        break missingId;
      }

      id = R.id.viewstub_wish_list_layout_list;
      LinearLayoutCompat layoutList = rootView.findViewById(id);
      if (layoutList == null) {
        break missingId;
      }

      // Unlike the ConstraintLayout bindings, this one needs a FrameLayout root, or the cast
      // throws ClassCastException.
      return new ViewstubWishListBinding((FrameLayout) rootView, imageView, titleText,
          bulletinView, layoutList);
    }
    // Converts the last attempted ID into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
