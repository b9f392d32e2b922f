/*
 * Exposes the LinearLayoutCompat root of a layout through getRoot, as ViewBinding requires; no
 * child views are bound here.
 */
package com.lorbevia.mangostar.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class ItemFeedbackRecordBinding implements ViewBinding {
  @NonNull
  private LinearLayoutCompat rootView;

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }
}
