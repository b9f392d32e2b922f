/*
 * Binds two child views inside a hierarchy rooted at a ConstraintLayout. bind requires both IDs,
 * checked in order, and throws naming the first one absent; the resulting holder exposes the two
 * views and returns the root from getRoot.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class FragmentLiveTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Declared as plain View, so any widget class under this ID binds without a cast failure.
   * Callers must cast it themselves to use methods of a subclass.
   */
  @NonNull
  public final View viewFirst;

  @NonNull
  public final View viewSecond;

  private FragmentLiveTypeBinding(@NonNull ConstraintLayout rootLayout, @NonNull View viewFirst,
      @NonNull View viewSecond) {
    this.rootLayout = rootLayout;
    this.viewFirst = viewFirst;
    this.viewSecond = viewSecond;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentLiveTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fragment_live_type_view_first;
      View viewFirst = rootView.findViewById(id);
      if (viewFirst == null) {
        break missingId;
      }

      id = R.id.fragment_live_type_view_second;
      View viewSecond = rootView.findViewById(id);
      if (viewSecond == null) {
        break missingId;
      }

      // Casts the root only after both lookups succeed; a non-ConstraintLayout root throws
      // ClassCastException here.
      return new FragmentLiveTypeBinding((ConstraintLayout) rootView, viewFirst, viewSecond);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
