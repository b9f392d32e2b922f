/*
 * Binds viewstub_dialog_net_error: a LinearLayout root with a NetErrorView and a
 * SwipeRefreshLayout. inflate creates the tree and passes it to bind. bind checks net_error_view
 * and then refresh_layout and builds the binding only if both exist; otherwise it throws with the
 * missing id's resource name.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.NetErrorView;

/**
 * Binding for layout/viewstub_dialog_net_error.xml: its LinearLayout root and every child view with
 * an id.
 */
public final class ViewstubDialogNetErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NetErrorView netErrorView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private ViewstubDialogNetErrorBinding(@NonNull LinearLayout rootView,
      @NonNull NetErrorView netErrorView, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.netErrorView = netErrorView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewstubDialogNetErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewstubDialogNetErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewstub_dialog_net_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewstubDialogNetErrorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.net_error_view;
      NetErrorView netErrorView = rootView.findViewById(id);
      if (netErrorView == null) {
        break missingId;
      }

      // refresh_layout is the same R.id constant that other layouts here use. If rootView contains
      // more than one view with it, findViewById returns the first one found in its traversal.
      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ViewstubDialogNetErrorBinding((LinearLayout) rootView, netErrorView,
          refreshLayout);
    }
    // getResourceName gives the package:type/entry form, so a missing NetErrorView is reported
    // with a name ending in :id/net_error_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
