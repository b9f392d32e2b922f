/*
 * Binds a ConstraintLayout-rooted layout that must contain one WebView, found by ID under the root
 * given to bind and exposed as a final field.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class ItemHybridBannerWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView bannerWebView;

  private ItemHybridBannerWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView bannerWebView) {
    this.rootView = rootView;
    this.bannerWebView = bannerWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a single lookup, id can only hold the WebView's ID when the exception is built; a root
   * that is not a ConstraintLayout fails at the cast instead.
   */
  @NonNull
  public static ItemHybridBannerWebViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.banner_web_view;
      WebView bannerWebView = rootView.findViewById(R.id.banner_web_view);
      if (bannerWebView == null) {
        break missingId;
      }

      return new ItemHybridBannerWebViewBinding((ConstraintLayout) rootView, bannerWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
