/*
 * Wraps the dialog_fans_club layout. It keeps direct references to the LinearLayout root and to
 * five ViewStub children, so callers read fields instead of calling findViewById again. Both
 * inflate overloads end in bind, which finds all five stubs before the private constructor runs,
 * so an instance exists only when every stub is present. All fields are final and set once.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/dialog_fans_club.xml: its LinearLayout root and every child view with an id.
 */
public final class DialogFansClubBinding implements ViewBinding {
  /**
   * getRoot returns this same view. bind casts whatever view it receives to LinearLayout, so a
   * root of another class fails with ClassCastException before any binding is built.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * These fields keep pointing at the ViewStub objects themselves. Once a stub is inflated,
   * Android replaces it in the hierarchy with the inflated content, so that content must be taken
   * from ViewStub.inflate's return value. A second inflate call on the same stub throws
   * IllegalStateException.
   */
  @NonNull
  public final ViewStub joinedStub;

  @NonNull
  public final ViewStub membersStub;

  @NonNull
  public final ViewStub netErrorStub;

  @NonNull
  public final ViewStub notJoinedStub;

  @NonNull
  public final ViewStub starsRankStub;

  private DialogFansClubBinding(@NonNull LinearLayout rootView, @NonNull ViewStub joinedStub,
      @NonNull ViewStub membersStub, @NonNull ViewStub netErrorStub,
      @NonNull ViewStub notJoinedStub, @NonNull ViewStub starsRankStub) {
    this.rootView = rootView;
    this.joinedStub = joinedStub;
    this.membersStub = membersStub;
    this.netErrorStub = netErrorStub;
    this.notJoinedStub = notJoinedStub;
    this.starsRankStub = starsRankStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFansClubBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater does not turn the root's layout_ attributes into layout
    // params, and the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFansClubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout root itself rather than the parent. The
    // parent, when given, still supplies the root's layout params. Attaching afterwards keeps bind
    // working on the right view.
    View root = inflater.inflate(R.layout.dialog_fans_club, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFansClubBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.joined_stub;
      // findViewById searches rootView and its descendants, and the result is cast on assignment.
      // A view with this id but another class throws ClassCastException here instead of the
      // missing-view error.
      ViewStub joinedStub = rootView.findViewById(id);
      if (joinedStub == null) {
        break missingId;
      }

      id = R.id.members_stub;
      ViewStub membersStub = rootView.findViewById(id);
      if (membersStub == null) {
        break missingId;
      }

      id = R.id.net_error_stub;
      ViewStub netErrorStub = rootView.findViewById(id);
      if (netErrorStub == null) {
        break missingId;
      }

      id = R.id.not_joined_stub;
      ViewStub notJoinedStub = rootView.findViewById(id);
      if (notJoinedStub == null) {
        break missingId;
      }

      id = R.id.stars_rank_stub;
      ViewStub starsRankStub = rootView.findViewById(id);
      if (starsRankStub == null) {
        break missingId;
      }

      return new DialogFansClubBinding((LinearLayout) rootView, joinedStub, membersStub,
          netErrorStub, notJoinedStub, starsRankStub);
    }
    // Every step sets id before it searches, so id still holds the failed lookup. For example, if
    // members_stub and stars_rank_stub are both absent, the break at members_stub leaves id there,
    // and only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
