/*
 * Exposes the ConstraintLayout held in rootView as the binding root through ViewBinding.getRoot,
 * with no child view fields declared.
 */
package com.lorbevia.mangostar.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentHostLiveFinishBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
