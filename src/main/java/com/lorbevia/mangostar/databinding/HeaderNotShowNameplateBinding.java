/*
 * Builds a binding for the header_not_show_nameplate layout. inflate creates the view tree and
 * passes it to bind, which finds the required children by id and wraps them, with the root, in a
 * new binding. The binding keeps only the root and the check box as fields. bind throws if any
 * required child is missing.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class HeaderNotShowNameplateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  private HeaderNotShowNameplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull AppCompatTextView tvNotShow) {
    this.rootView = rootView;
    this.checkBox = checkBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderNotShowNameplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout params are built from parent. The root is added to
    // parent only when asked. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.header_not_show_nameplate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderNotShowNameplateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.tv_not_show;
      AppCompatTextView tvNotShow = rootView.findViewById(id);
      if (tvNotShow == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a ConstraintLayout; otherwise a
      // ClassCastException is thrown here.
      return new HeaderNotShowNameplateBinding((ConstraintLayout) rootView, checkBox, tvNotShow);
    }
    // Reached only through a break. id still holds the first lookup that failed, so with checkBox
    // present and tv_not_show absent, the message names tv_not_show.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
