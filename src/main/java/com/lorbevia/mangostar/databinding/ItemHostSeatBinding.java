/*
 * Gives ViewBinding access to a ConstraintLayout root through getRoot; this binding looks up and
 * keeps no child views.
 */
package com.lorbevia.mangostar.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemHostSeatBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
