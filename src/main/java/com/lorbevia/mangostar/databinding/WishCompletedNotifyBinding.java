/*
 * View binding whose root is a ConstraintLayout; getRoot returns the rootView field, and no child
 * views are looked up or exposed.
 */
package com.lorbevia.mangostar.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class WishCompletedNotifyBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
