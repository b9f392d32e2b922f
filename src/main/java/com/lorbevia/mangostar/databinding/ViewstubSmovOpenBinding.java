/*
 * View binding whose root type is SuperMangoOpenView; getRoot returns the rootView field, and the
 * class binds no child views and has no factory.
 */
package com.lorbevia.mangostar.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.ui.widget.SuperMangoOpenView;

public final class ViewstubSmovOpenBinding implements ViewBinding {
  @NonNull
  private SuperMangoOpenView rootView;

  @Override
  @NonNull
  public SuperMangoOpenView getRoot() {
    return rootView;
  }
}
