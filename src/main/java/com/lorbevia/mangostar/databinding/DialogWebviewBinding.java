/*
 * Inflates or wraps the webview dialog layout and exposes its LinearLayout root with a btn_close
 * AppCompatButton and an error_view NetErrorView. bind checks btn_close first, then error_view,
 * and builds the binding only when both are present.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.NetErrorView;

/**
 * Binding for layout/dialog_webview.xml: its LinearLayout root and every child view with an id.
 */
public final class DialogWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnClose;

  /**
   * Non-null on every instance, because bind breaks out before construction when error_view is not
   * found.
   */
  @NonNull
  public final NetErrorView errorView;

  private DialogWebviewBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnClose,
      @NonNull NetErrorView errorView) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.errorView = errorView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the returned root is detached and carries no layout
    // params generated from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWebviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.btn_close;
      AppCompatButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.error_view;
      NetErrorView errorView = rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

      // Reached only after both lookups succeed. The LinearLayout cast of the root happens here,
      // after the child checks.
      return new DialogWebviewBinding((LinearLayout) rootView, btnClose, errorView);
    }
    // Here id holds whichever lookup broke: R.id.btn_close if the button is missing, otherwise
    // R.id.error_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
