/*
 * Returns a LinearLayoutCompat root from getRoot to meet the ViewBinding contract; this binding
 * holds no child views at all.
 */
package com.lorbevia.mangostar.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class ItemGameCenterBinding implements ViewBinding {
  @NonNull
  private LinearLayoutCompat rootView;

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }
}
