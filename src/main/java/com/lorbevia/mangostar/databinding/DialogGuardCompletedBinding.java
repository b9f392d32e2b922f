/*
 * Binds the dialog_guard_completed layout: inflate builds the tree, and bind looks up three
 * required views, keeping the button and the effect view as fields and the root for getRoot.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;
import com.opensource.svgaplayer.SVGAImageView;

public final class DialogGuardCompletedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final SVGAImageView effectView;

  /**
   * rootLayout must be passed but is not stored, so bind checks that it is present, yet it cannot
   * be reached through the binding afterwards.
   */
  private DialogGuardCompletedBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton confirmButton, @NonNull SVGAImageView effectView,
      @NonNull LinearLayoutCompat rootLayout) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.effectView = effectView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGuardCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_guard_completed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGuardCompletedBinding bind(@NonNull View rootView) {
    // Leaving this block early means the view with the current id is missing.
    int id;
    missingId: {
      // effect_view is checked before confirm_button, which is the reverse of the constructor's
      // order, so if both are absent the message names effect_view.
      id = R.id.effect_view;
      SVGAImageView effectView = (SVGAImageView) rootView.findViewById(id);
      if (effectView == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      AppCompatButton confirmButton = (AppCompatButton) rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      // The LinearLayoutCompat under this id must exist even though no field keeps it; if it is
      // removed from the layout, every bind throws here.
      id = R.id.fragment_live_finish_error_layout_compat;
      LinearLayoutCompat rootLayout = (LinearLayoutCompat) rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      return new DialogGuardCompletedBinding((ConstraintLayout) rootView, confirmButton,
          effectView, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
