/*
 * View binding typed to a StickyView root; getRoot returns the rootView field, and no child views
 * are bound.
 */
package com.lorbevia.mangostar.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.ui.widget.StickyView;

public final class ViewstubStickyViewBinding implements ViewBinding {
  @NonNull
  private StickyView rootView;

  @Override
  @NonNull
  public StickyView getRoot() {
    return rootView;
  }
}
