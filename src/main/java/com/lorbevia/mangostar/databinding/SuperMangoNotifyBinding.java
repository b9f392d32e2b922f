/*
 * Satisfies ViewBinding for a LinearLayoutCompat-rooted layout: getRoot hands back the rootView
 * field, typed as LinearLayoutCompat so callers need no cast.
 */
package com.lorbevia.mangostar.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class SuperMangoNotifyBinding implements ViewBinding {
  @NonNull
  private LinearLayoutCompat rootView;

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }
}
