/*
 * View binding typed to a SuperMangoNotifyView root; its one method, getRoot, returns the stored
 * rootView field without any child lookups.
 */
package com.lorbevia.mangostar.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.ui.widget.SuperMangoNotifyView;

public final class ViewstubSmnNotifyBinding implements ViewBinding {
  @NonNull
  private SuperMangoNotifyView rootView;

  @Override
  @NonNull
  public SuperMangoNotifyView getRoot() {
    return rootView;
  }
}
