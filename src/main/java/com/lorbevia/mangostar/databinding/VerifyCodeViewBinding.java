/*
 * Satisfies ViewBinding for a ConstraintLayout-rooted layout: getRoot hands back the rootView
 * field, typed as ConstraintLayout so callers need no cast.
 */
package com.lorbevia.mangostar.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class VerifyCodeViewBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
