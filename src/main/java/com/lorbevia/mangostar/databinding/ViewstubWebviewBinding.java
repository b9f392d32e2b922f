/*
 * View binding whose root is a platform WebView; getRoot returns the rootView field and exposes no
 * child views.
 */
package com.lorbevia.mangostar.databinding;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewstubWebviewBinding implements ViewBinding {
  @NonNull
  private WebView rootView;

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }
}
