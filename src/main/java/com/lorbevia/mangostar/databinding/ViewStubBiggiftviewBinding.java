/*
 * Satisfies ViewBinding for a layout rooted in BigGiftView: getRoot hands back the rootView field,
 * typed as BigGiftView so callers need no cast.
 */
package com.lorbevia.mangostar.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.ui.widget.BigGiftView;

public final class ViewStubBiggiftviewBinding implements ViewBinding {
  @NonNull
  private BigGiftView rootView;

  @Override
  @NonNull
  public BigGiftView getRoot() {
    return rootView;
  }
}
