/*
 * Gives typed, ready-made references to the views of the user-info screen so callers need not look
 * each one up by id. Both inflate overloads build the view tree and pass its root to bind. bind
 * finds each required child, wraps the included header in its own binding, and hands everything to
 * the private constructor. Only bind calls that constructor, and only after each view passed its
 * null check, so every field of a returned binding is non-null. getRoot returns the LinearLayout
 * to put on screen, for example with setContentView.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.lorbevia.mangostar.R;

/**
 * Binding for layout/activity_user_info.xml: its LinearLayout root and every child view with an id.
 */
public final class ActivityUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final LinearLayoutCompat bottomBar;

  @NonNull
  public final AppCompatTextView follow;

  @NonNull
  public final RecyclerView giftList;

  @NonNull
  public final AppCompatTextView guardian;

  /**
   * This is a nested binding, not a view: it wraps the included layout found under the id header.
   */
  @NonNull
  public final HeaderUserInfoBinding header;

  @NonNull
  public final AppCompatImageView more;

  @NonNull
  public final AppCompatTextView privateLetter;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final View statusBar;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final FrameLayout toolbar;

  private ActivityUserInfoBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatImageView back,
      @NonNull LinearLayoutCompat bottomBar, @NonNull AppCompatTextView follow,
      @NonNull RecyclerView giftList, @NonNull AppCompatTextView guardian,
      @NonNull HeaderUserInfoBinding header, @NonNull AppCompatImageView more,
      @NonNull AppCompatTextView privateLetter, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull View statusBar, @NonNull AppCompatTextView titleView, @NonNull FrameLayout toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.bottomBar = bottomBar;
    this.follow = follow;
    this.giftList = giftList;
    this.guardian = guardian;
    this.header = header;
    this.more = more;
    this.privateLetter = privateLetter;
    this.refreshLayout = refreshLayout;
    this.statusBar = statusBar;
    this.titleView = titleView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there is no ViewGroup to build LayoutParams from, so the root's layout_*
    // attributes are dropped until the root is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so LayoutParams are built from its type, but attachToRoot stays false.
    // With true the inflater would return the parent, and bind would then search the parent
    // instead of this layout's root.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A break out of this labeled block skips the return and falls through to the throw below,
    // with id still holding the id that came back null. For example, if back and toolbar are both
    // absent, back is checked first, so back is the one reported.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      LinearLayoutCompat bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.follow;
      AppCompatTextView follow = rootView.findViewById(id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.gift_list;
      RecyclerView giftList = rootView.findViewById(id);
      if (giftList == null) {
        break missingId;
      }

      id = R.id.guardian;
      AppCompatTextView guardian = rootView.findViewById(id);
      if (guardian == null) {
        break missingId;
      }

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // The header binding is built as soon as its view is found, so whatever it does with that
      // view happens before the lookups from more through toolbar.
      HeaderUserInfoBinding binding_header = HeaderUserInfoBinding.bind(header);

      id = R.id.more;
      AppCompatImageView more = rootView.findViewById(id);
      if (more == null) {
        break missingId;
      }

      id = R.id.private_letter;
      AppCompatTextView privateLetter = rootView.findViewById(id);
      if (privateLetter == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.title_view;
      AppCompatTextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FrameLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new ActivityUserInfoBinding((LinearLayout) rootView, appBarLayout, back, bottomBar,
          follow, giftList, guardian, binding_header, more, privateLetter, refreshLayout, statusBar,
          titleView, toolbar);
    }
    // getResourceName returns the full resource name, of the form package:id/entry, so the message
    // names the missing view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
