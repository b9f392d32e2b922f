/*
 * Binds a ConstraintLayout-rooted layout that holds a LinearLayoutCompat container, a close text
 * view, a RecyclerView and a SwipeRefreshLayout. bind resolves these four in that order, so the
 * error reports the earliest absent view. For instance, with both the close text and the list
 * missing, the message names tv_close. Every field is final and set once in the private
 * constructor, so the holder never changes after bind returns.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class FragmentPlayListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final AppCompatTextView tvClose;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private FragmentPlayListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat container, @NonNull AppCompatTextView tvClose,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.container = container;
    this.tvClose = tvClose;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a ConstraintLayout. Absent ids raise NullPointerException, and
   * views of an unexpected class raise ClassCastException at their cast.
   */
  @NonNull
  public static FragmentPlayListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.fragment_play_list_container;
      LinearLayoutCompat container = (LinearLayoutCompat) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.tv_close;
      AppCompatTextView tvClose = (AppCompatTextView) rootView.findViewById(id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.fragment_play_list_recycler_view;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The refresh control is found under the id fragment_pk_contribution_refresh_layout. The
      // inflated layout must define a SwipeRefreshLayout with exactly that id, or bind throws
      // here.
      id = R.id.fragment_pk_contribution_refresh_layout;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new FragmentPlayListBinding((ConstraintLayout) rootView, container, tvClose,
          recyclerView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
