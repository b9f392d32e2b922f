/*
 * Exposes the RelativeLayout held in rootView as the binding root through ViewBinding.getRoot; the
 * class declares no child view fields.
 */
package com.lorbevia.mangostar.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
