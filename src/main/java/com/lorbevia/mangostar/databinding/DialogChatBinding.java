/*
 * Implements ViewBinding with a single FrameLayout root field, returned unchanged by getRoot.
 */
package com.lorbevia.mangostar.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogChatBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
