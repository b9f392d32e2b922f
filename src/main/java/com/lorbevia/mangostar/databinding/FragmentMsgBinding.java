/*
 * Exposes a LinearLayoutCompat as the root of a view binding through getRoot, holding no
 * references to child views.
 */
package com.lorbevia.mangostar.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class FragmentMsgBinding implements ViewBinding {
  @NonNull
  private LinearLayoutCompat rootView;

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }
}
