/*
 * Inflates or wraps the turntable dialog layout and exposes its LinearLayout root with an
 * error_view of type NetErrorView and a web_container FrameLayout. bind checks error_view before
 * web_container and constructs the binding only when both resolve. Neither field is ever null on
 * an instance.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.NetErrorView;

/**
 * Binding for layout/dialog_turntable.xml: its LinearLayout root and every child view with an id.
 */
public final class DialogTurntableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NetErrorView errorView;

  /**
   * A plain FrameLayout. This class adds nothing to it, so any content placed inside is managed by
   * the caller.
   */
  @NonNull
  public final FrameLayout webContainer;

  private DialogTurntableBinding(@NonNull LinearLayout rootView, @NonNull NetErrorView errorView,
      @NonNull FrameLayout webContainer) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.webContainer = webContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTurntableBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent for layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTurntableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_turntable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTurntableBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.error_view;
      NetErrorView errorView = rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.web_container;
      FrameLayout webContainer = rootView.findViewById(id);
      if (webContainer == null) {
        break missingId;
      }

      return new DialogTurntableBinding((LinearLayout) rootView, errorView, webContainer);
    }
    // Runs only after a break. If error_view is missing, the message names error_view even when
    // web_container is also absent, because the second lookup never happens.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
