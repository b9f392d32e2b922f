/*
 * Binds the fragment_webview layout. bind finds a NetErrorView and a WebView under a LinearLayout
 * root, throws naming the first one absent, and otherwise keeps both as final fields. The two
 * inflate overloads only create the tree and delegate to bind.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.NetErrorView;

/**
 * Binding for layout/fragment_webview.xml: its LinearLayout root and every child view with an id.
 */
public final class FragmentWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NetErrorView netErrorView;

  @NonNull
  public final WebView webViewContainer;

  private FragmentWebviewBinding(@NonNull LinearLayout rootView, @NonNull NetErrorView netErrorView,
      @NonNull WebView webViewContainer) {
    this.rootView = rootView;
    this.netErrorView = netErrorView;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root take its LayoutParams from that
    // parent, while the binding, not the parent, is returned.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    // A true flag with a null parent reaches addView on null, so callers must pass a parent
    // whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // net_error_view is checked before web_view_container, so if both are absent only
    // net_error_view is named.
    missingId: {
      id = R.id.net_error_view;
      NetErrorView netErrorView = rootView.findViewById(id);
      if (netErrorView == null) {
        break missingId;
      }

      id = R.id.web_view_container;
      WebView webViewContainer = rootView.findViewById(id);
      if (webViewContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentWebviewBinding((LinearLayout) rootView, netErrorView, webViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
