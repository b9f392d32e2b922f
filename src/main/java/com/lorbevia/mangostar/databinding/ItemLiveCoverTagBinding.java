/*
 * Binds a ConstraintLayout-rooted layout with a required image view and text view: bind finds the
 * image, then the text, under the given root, and returns a binding only if both exist.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class ItemLiveCoverTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView coverImage;

  @NonNull
  public final AppCompatTextView tagText;

  /**
   * Private; bind passes in the cast root and both found views.
   */
  private ItemLiveCoverTagBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView coverImage, @NonNull AppCompatTextView tagText) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.tagText = tagText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveCoverTagBinding bind(@NonNull View rootView) {
    // Keeps the ID last tried, so if the image is missing, the text view is never looked up and
    // the message names the image's ID.
    int id;
    missingId: {
      id = R.id.cover_image;
      AppCompatImageView coverImage = rootView.findViewById(R.id.cover_image);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.tag_text;
      AppCompatTextView tagText = rootView.findViewById(R.id.tag_text);
      if (tagText == null) {
        break missingId;
      }

      // The cast happens only after both lookups succeed; a root that is not a ConstraintLayout
      // then throws ClassCastException.
      return new ItemLiveCoverTagBinding((ConstraintLayout) rootView, coverImage, tagText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
