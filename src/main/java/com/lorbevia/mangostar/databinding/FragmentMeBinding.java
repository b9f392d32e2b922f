/*
 * Exposes a FrameLayout as the root of a view binding through getRoot, with no child view
 * references.
 */
package com.lorbevia.mangostar.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentMeBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
