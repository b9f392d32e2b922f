/*
 * View binding whose root is a ButtonSvgaImageView; getRoot returns the rootView field, and no
 * child views are looked up.
 */
package com.lorbevia.mangostar.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.ui.widget.svgaview.ButtonSvgaImageView;

public final class ViewstubTaskSigninBinding implements ViewBinding {
  @NonNull
  private ButtonSvgaImageView rootView;

  @Override
  @NonNull
  public ButtonSvgaImageView getRoot() {
    return rootView;
  }
}
