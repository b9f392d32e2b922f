/*
 * Collects a cover screen's views into typed final fields. The inflate overloads create the layout
 * and hand its root to bind, which resolves all four views by id before it constructs the binding.
 * No binding is built unless every view is found, so a constructed binding never holds a null
 * field.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/activity_cert_cover.xml: its LinearLayout root and every child view with an
 * id.
 */
public final class ActivityCertCoverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final AppCompatTextView backView;

  @NonNull
  public final AppCompatImageView coverImage;

  @NonNull
  public final AppCompatImageView photoImage;

  private ActivityCertCoverBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton actionButton, @NonNull AppCompatTextView backView,
      @NonNull AppCompatImageView coverImage, @NonNull AppCompatImageView photoImage) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.backView = backView;
    this.coverImage = coverImage;
    this.photoImage = photoImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCertCoverBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the three-argument overload with no parent, so the returned root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCertCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root that bind needs, not parent; attaching,
    // if requested, happens below and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_cert_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCertCoverBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A break out of this labelled block skips the return and falls through to the throw, with id
    // left at the view that was not found.
    missingId: {
      id = R.id.action_button;
      AppCompatButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.back_view;
      AppCompatTextView backView = rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.cover_image;
      AppCompatImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      // findViewById searches the whole subtree under the root, so these views may sit at any
      // depth in the layout.
      id = R.id.photo_image;
      AppCompatImageView photoImage = rootView.findViewById(id);
      if (photoImage == null) {
        break missingId;
      }

      // This is reached only when all four lookups succeeded; the cast requires the layout's root
      // to be a LinearLayout.
      return new ActivityCertCoverBinding((LinearLayout) rootView, actionButton, backView,
          coverImage, photoImage);
    }
    // Example: if back_view is absent, action_button was found first, id equals R.id.back_view,
    // and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
