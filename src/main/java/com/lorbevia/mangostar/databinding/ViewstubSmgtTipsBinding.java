/*
 * View binding whose declared root is a SuperMangoGetTipsView; getRoot returns the rootView field
 * as is, and no child views are bound.
 */
package com.lorbevia.mangostar.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.ui.widget.SuperMangoGetTipsView;

public final class ViewstubSmgtTipsBinding implements ViewBinding {
  @NonNull
  private SuperMangoGetTipsView rootView;

  @Override
  @NonNull
  public SuperMangoGetTipsView getRoot() {
    return rootView;
  }
}
