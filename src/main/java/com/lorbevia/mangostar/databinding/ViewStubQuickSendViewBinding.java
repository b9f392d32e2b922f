/*
 * Satisfies ViewBinding for a layout rooted in QuicklySendView: getRoot hands back the rootView
 * field, typed as QuicklySendView so callers need no cast.
 */
package com.lorbevia.mangostar.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.ui.widget.QuicklySendView;

public final class ViewStubQuickSendViewBinding implements ViewBinding {
  @NonNull
  private QuicklySendView rootView;

  @Override
  @NonNull
  public QuicklySendView getRoot() {
    return rootView;
  }
}
