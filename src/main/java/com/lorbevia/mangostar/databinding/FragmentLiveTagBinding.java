/*
 * Binds a text view and a RecyclerView inside a hierarchy rooted at a ConstraintLayout. bind looks
 * both up in order and throws naming the first missing ID; otherwise it wraps them in an immutable
 * holder whose getRoot returns the root passed in.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class FragmentLiveTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView textOne;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentLiveTagBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatTextView textOne, @NonNull RecyclerView recyclerView) {
    this.rootLayout = rootLayout;
    this.textOne = textOne;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * When both views are missing, the text view's ID is reported, because it is looked up first. A
   * view of the wrong class fails with ClassCastException at the typed assignment.
   */
  @NonNull
  public static FragmentLiveTagBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fragment_live_tag_text_one;
      AppCompatTextView textOne = rootView.findViewById(id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.fragment_live_tag_recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws after both lookups
      // succeed.
      return new FragmentLiveTagBinding((ConstraintLayout) rootView, textOne, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
