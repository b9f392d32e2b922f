/*
 * View binding typed to a WishNotifView root; getRoot returns the rootView field, and the class
 * looks up no child views.
 */
package com.lorbevia.mangostar.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.ui.widget.notifyview.WishNotifView;

public final class ViewstubWishNotifyBinding implements ViewBinding {
  @NonNull
  private WishNotifView rootView;

  @Override
  @NonNull
  public WishNotifView getRoot() {
    return rootView;
  }
}
