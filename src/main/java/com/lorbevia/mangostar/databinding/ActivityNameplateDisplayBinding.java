/*
 * Builds the view tree of activity_nameplate_display and exposes its LinearLayout root, a back
 * image, a RecyclerView, a SwipeRefreshLayout and three ViewStubs. Both inflate overloads end in
 * bind. bind checks the six ids in order and throws a NullPointerException naming the first one
 * absent, all before the private constructor runs. Since the stubs are found by their own ids,
 * bind is meant for a tree where none of them has been inflated.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/activity_nameplate_display.xml: its LinearLayout root and every child view
 * with an id.
 */
public final class ActivityNameplateDisplayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Holds the stub itself; once the stub is inflated it is detached from the tree and this
   * reference stays on the detached stub.
   */
  @NonNull
  public final ViewStub vsEmpty;

  @NonNull
  public final ViewStub vsFansClubNot;

  @NonNull
  public final ViewStub vsNetError;

  /**
   * Three ViewStub arguments come by position, so swapping vsEmpty and vsNetError in a call would
   * compile and bind the wrong stubs.
   */
  private ActivityNameplateDisplayBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivBack, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull ViewStub vsEmpty,
      @NonNull ViewStub vsFansClubNot, @NonNull ViewStub vsNetError) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.vsEmpty = vsEmpty;
    this.vsFansClubNot = vsFansClubNot;
    this.vsNetError = vsNetError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNameplateDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNameplateDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; parent only contributes layout params.
    View root = inflater.inflate(R.layout.activity_nameplate_display, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNameplateDisplayBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The stub checks fail on a tree where a stub was already inflated, since it has left the
      // tree, unless its inflated view reuses the id.
      id = R.id.vs_empty;
      ViewStub vsEmpty = rootView.findViewById(id);
      if (vsEmpty == null) {
        break missingId;
      }

      id = R.id.vs_fans_club_not;
      ViewStub vsFansClubNot = rootView.findViewById(id);
      if (vsFansClubNot == null) {
        break missingId;
      }

      id = R.id.vs_net_error;
      ViewStub vsNetError = rootView.findViewById(id);
      if (vsNetError == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityNameplateDisplayBinding((LinearLayout) rootView, ivBack, recyclerView,
          refreshLayout, vsEmpty, vsFansClubNot, vsNetError);
    }
    // Example: with the first four ids found and vs_fans_club_not absent, the message ends in
    // id/vs_fans_club_not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
