/*
 * Binds viewstub_clan_info, whose LinearLayout root holds a SwipeRefreshLayout and a RecyclerView.
 * bind resolves the refresh layout first and the list second, so the refresh layout's id is
 * reported when both are absent. The instance is built only after both resolve.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/viewstub_clan_info.xml: its LinearLayout root and every child view with an id.
 */
public final class ViewstubClanInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvLives;

  private ViewstubClanInfoBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView rvLives) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.rvLives = rvLives;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewstubClanInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewstubClanInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true, the root is appended as the
    // parent's last child via addView, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.viewstub_clan_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewstubClanInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_lives;
      // The list is looked up from rootView, not from refreshLayout, so it matches wherever it
      // sits under the root.
      RecyclerView rvLives = rootView.findViewById(id);
      if (rvLives == null) {
        break missingId;
      }

      // Each field is final and set once here, so a binding always refers to the views found in
      // this one call.
      return new ViewstubClanInfoBinding((LinearLayout) rootView, refreshLayout, rvLives);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
