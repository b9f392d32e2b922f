/*
 * Gives ViewBinding access to a LinearLayoutCompat root through getRoot; no child views are looked
 * up or held here.
 */
package com.lorbevia.mangostar.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class ItemGameBinding implements ViewBinding {
  @NonNull
  private LinearLayoutCompat rootView;

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }
}
