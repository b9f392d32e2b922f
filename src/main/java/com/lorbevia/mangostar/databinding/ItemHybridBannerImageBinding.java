/*
 * Binds a ConstraintLayout-rooted layout with one required image view, which is looked up by ID
 * under the root passed to bind and exposed as a final field.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class ItemHybridBannerImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bannerImage;

  private ItemHybridBannerImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bannerImage) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Returns the binding if the image is found. Otherwise the labeled block is left and a
   * NullPointerException naming the ID is thrown; the root is cast only on success.
   */
  @NonNull
  public static ItemHybridBannerImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.banner_image;
      AppCompatImageView bannerImage = rootView.findViewById(R.id.banner_image);
      if (bannerImage == null) {
        break missingId;
      }

      return new ItemHybridBannerImageBinding((ConstraintLayout) rootView, bannerImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
