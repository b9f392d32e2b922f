/*
 * Satisfies ViewBinding for a FrameLayout-rooted layout: getRoot hands back the rootView field,
 * typed as FrameLayout so callers need no cast.
 */
package com.lorbevia.mangostar.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SuperMangoOpenBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
