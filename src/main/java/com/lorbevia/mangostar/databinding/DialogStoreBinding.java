/*
 * Inflates or wraps the store dialog layout, whose LinearLayout root holds one FrameLayout with id
 * container. bind is the only path to an instance and throws a NullPointerException naming that id
 * when the container is missing.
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

/**
 * Binding for layout/dialog_store.xml: its LinearLayout root and every child view with an id.
 */
public final class DialogStoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public and non-null after bind. This class puts no children into it, so whatever it hosts is
   * added by the caller.
   */
  @NonNull
  public final FrameLayout container;

  private DialogStoreBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that attaching is decided only by the flag below, while the parent
    // still lets the inflater produce fitting layout params.
    View root = inflater.inflate(R.layout.dialog_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStoreBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // With a single child, a break here can only mean container was not found, so the thrown
    // message always names container.
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      return new DialogStoreBinding((LinearLayout) rootView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
