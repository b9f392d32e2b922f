/*
 * Holds an image and a text view found inside a ConstraintLayout root. bind looks up the image
 * first and the text second. If either is absent, it throws a NullPointerException with that
 * view's resource name; otherwise it returns a holder whose final fields point at the two views.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class FragmentPrivilegesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatTextView tvPrivileges;

  private FragmentPrivilegesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgBack, @NonNull AppCompatTextView tvPrivileges) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.tvPrivileges = tvPrivileges;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivilegesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.img_back;
      AppCompatImageView imgBack = (AppCompatImageView) rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      // The text field is filled from the id extra_text. Renaming that id in the layout without
      // changing it here makes every bind call throw.
      id = R.id.extra_text;
      AppCompatTextView tvPrivileges = (AppCompatTextView) rootView.findViewById(id);
      if (tvPrivileges == null) {
        break missingId;
      }

      return new FragmentPrivilegesBinding((ConstraintLayout) rootView, imgBack, tvPrivileges);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
