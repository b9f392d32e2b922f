/*
 * Returns a FrameLayout root from getRoot to satisfy ViewBinding; this binding looks up and keeps
 * no child views.
 */
package com.lorbevia.mangostar.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemLive2Binding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
