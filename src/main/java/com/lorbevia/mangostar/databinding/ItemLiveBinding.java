/*
 * Exposes a layout whose root is a SquareRelativeLayout through getRoot, as ViewBinding requires;
 * no child views are bound here.
 */
package com.lorbevia.mangostar.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.ui.widget.SquareRelativeLayout;

public final class ItemLiveBinding implements ViewBinding {
  @NonNull
  private SquareRelativeLayout rootView;

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }
}
