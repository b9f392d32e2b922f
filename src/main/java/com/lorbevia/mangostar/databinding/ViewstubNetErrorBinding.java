/*
 * Wraps the network-error layout and exposes its two NetErrorView children. inflate builds the
 * view tree and passes it to bind, which looks up error_view and then net_error_view and throws if
 * either is missing, naming the first absent one.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.NetErrorView;

/**
 * Binding for layout/viewstub_net_error.xml: its LinearLayout root and every child view with an id.
 */
public final class ViewstubNetErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NetErrorView errorView;

  @NonNull
  public final NetErrorView netErrorView;

  private ViewstubNetErrorBinding(@NonNull LinearLayout rootView, @NonNull NetErrorView errorView,
      @NonNull NetErrorView netErrorView) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.netErrorView = netErrorView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewstubNetErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewstubNetErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done below, which needs a non-null
    // parent, so the binding always wraps the inflated root.
    View root = inflater.inflate(R.layout.viewstub_net_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewstubNetErrorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.error_view;
      NetErrorView errorView = rootView.findViewById(id);
      if (errorView == null) {
        // Breaking out here skips the later lookup and the return, and leaves id at
        // R.id.error_view for the message.
        break missingId;
      }

      id = R.id.net_error_view;
      NetErrorView netErrorView = rootView.findViewById(id);
      if (netErrorView == null) {
        break missingId;
      }

      return new ViewstubNetErrorBinding((LinearLayout) rootView, errorView, netErrorView);
    }
    // For example, if only net_error_view is absent, id is R.id.net_error_view and the message
    // ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
