/*
 * Binds the dialog_guardian layout, whose required views are two ViewStubs and one image; bind
 * finds all three, stores each one in a field, and throws naming the first id it cannot find.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class DialogGuardianBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Keeps the stub itself; after ViewStub.inflate the stub leaves the tree, and this field no
   * longer refers to a view that is on screen.
   */
  @NonNull
  public final ViewStub firstStub;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ViewStub secondStub;

  private DialogGuardianBinding(@NonNull ConstraintLayout rootView, @NonNull ViewStub firstStub,
      @NonNull AppCompatImageView icon, @NonNull ViewStub secondStub) {
    this.rootView = rootView;
    this.firstStub = firstStub;
    this.icon = icon;
    this.secondStub = secondStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGuardianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_guardian, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGuardianBinding bind(@NonNull View rootView) {
    // Leaving this block early means the view with the current id is missing.
    int id;
    missingId: {
      // The lookup order decides which id is reported: if both stubs are missing, the message
      // names dialog_guardian_first_stub.
      id = R.id.dialog_guardian_first_stub;
      ViewStub firstStub = (ViewStub) rootView.findViewById(id);
      if (firstStub == null) {
        break missingId;
      }

      id = R.id.icon_right;
      AppCompatImageView icon = (AppCompatImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.dialog_guardian_second_stub;
      ViewStub secondStub = (ViewStub) rootView.findViewById(id);
      if (secondStub == null) {
        break missingId;
      }

      // The root cast happens only here, after all three lookups succeed, so a root that is not a
      // ConstraintLayout still passes every lookup before the cast throws.
      return new DialogGuardianBinding((ConstraintLayout) rootView, firstStub, icon, secondStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
