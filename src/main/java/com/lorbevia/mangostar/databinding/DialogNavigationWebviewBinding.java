/*
 * Wraps the dialog_navigation_webview layout, exposing a back button, a title text, the app's
 * NetErrorView and a FrameLayout with the id web_container. inflate builds the tree, and bind
 * resolves these four children by id. bind returns an immutable holder, or throws for the first id
 * in its lookup order that is absent.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.NetErrorView;

/**
 * Binding for layout/dialog_navigation_webview.xml: its LinearLayout root and every child view with
 * an id.
 */
public final class DialogNavigationWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnBack;

  /**
   * Typed as NetErrorView, so the view with id error_view must be that class or a subclass, or
   * bind throws ClassCastException.
   */
  @NonNull
  public final NetErrorView errorView;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Exposed as a plain FrameLayout, which is a ViewGroup, so callers can add child views to it at
   * run time.
   */
  @NonNull
  public final FrameLayout webContainer;

  private DialogNavigationWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnBack, @NonNull NetErrorView errorView,
      @NonNull AppCompatTextView tvTitle, @NonNull FrameLayout webContainer) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.errorView = errorView;
    this.tvTitle = tvTitle;
    this.webContainer = webContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNavigationWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNavigationWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attach stays false so the inflated root is
    // what comes back.
    View root = inflater.inflate(R.layout.dialog_navigation_webview, parent, false);
    // Requires a non-null parent when the flag is true; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNavigationWebviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.btn_back;
      AppCompatButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.error_view;
      NetErrorView errorView = rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.web_container;
      FrameLayout webContainer = rootView.findViewById(id);
      if (webContainer == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null; the cast needs a LinearLayout as
      // the layout's top element.
      return new DialogNavigationWebviewBinding((LinearLayout) rootView, btnBack, errorView,
          tvTitle, webContainer);
    }
    // id still holds the lookup that failed. For example, if tv_title is absent, btn_back and
    // error_view are found first, and the name reported is that of R.id.tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
