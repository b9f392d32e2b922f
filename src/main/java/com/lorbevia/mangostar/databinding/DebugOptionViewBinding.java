/*
 * Gives typed access to the debug_option_view layout: its root ConstraintLayout and its switch.
 * inflate builds the view tree and passes it to bind. bind looks up each required child by id and
 * creates the binding only after every lookup has succeeded.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class DebugOptionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat toggle;

  /**
   * Private, so an instance exists only after bind has found every required child.
   */
  private DebugOptionViewBinding(@NonNull ConstraintLayout rootView, @NonNull SwitchCompat toggle,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugOptionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the root take its layout params from the
    // parent. Attaching happens below, so the root is added at most once.
    View root = inflater.inflate(R.layout.debug_option_view, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must not be null or this call
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugOptionViewBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that returned
    // null. If toggle is missing, title is never searched and the message ends in id/toggle.
    missingId: {
      id = R.id.toggle;
      SwitchCompat toggle = rootView.findViewById(id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new DebugOptionViewBinding((ConstraintLayout) rootView, toggle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
