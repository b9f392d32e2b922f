/*
 * View binding typed to a RelativeLayout root; getRoot returns the rootView field, and no child
 * views are bound.
 */
package com.lorbevia.mangostar.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class VoteColumnBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
