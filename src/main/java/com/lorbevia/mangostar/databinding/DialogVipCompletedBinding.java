/*
 * Inflates or wraps the VIP-completed dialog layout and exposes its LinearLayout root, a
 * close_button AppCompatButton and an svga_image SVGAImageView. bind looks up close_button and
 * then svga_image, throwing a NullPointerException that names the first absent id. Both fields are
 * therefore non-null on any instance.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Binding for layout/dialog_vip_completed.xml: its LinearLayout root and every child view with an
 * id.
 */
public final class DialogVipCompletedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton closeButton;

  /**
   * This class only stores the view; whatever it displays is set by the caller.
   */
  @NonNull
  public final SVGAImageView svgaImage;

  private DialogVipCompletedBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton closeButton, @NonNull SVGAImageView svgaImage) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.svgaImage = svgaImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_vip_completed, parent, false);
    // Requires a non-null parent, since addView is called on it whenever the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipCompletedBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.close_button;
      // Declared as AppCompatButton, so a close_button of another class throws ClassCastException
      // here instead of the missing-view error.
      AppCompatButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.svga_image;
      SVGAImageView svgaImage = rootView.findViewById(id);
      if (svgaImage == null) {
        break missingId;
      }

      return new DialogVipCompletedBinding((LinearLayout) rootView, closeButton, svgaImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
