/*
 * Wraps the dialog_fans_club_manage layout, a LinearLayout root with three AppCompatButton
 * children found by id. inflate builds the view tree and hands it to bind. bind resolves the
 * buttons in the order first, second, third before calling the private constructor, so a returned
 * binding never carries a null button. The class only holds references and sets no listeners or
 * text.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/dialog_fans_club_manage.xml: its LinearLayout root and every child view with
 * an id.
 */
public final class DialogFansClubManageBinding implements ViewBinding {
  /**
   * The same view that bind received, cast to LinearLayout; getRoot hands it back unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton firstButton;

  @NonNull
  public final AppCompatButton secondButton;

  @NonNull
  public final AppCompatButton thirdButton;

  private DialogFansClubManageBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton firstButton, @NonNull AppCompatButton secondButton,
      @NonNull AppCompatButton thirdButton) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFansClubManageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root is created without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFansClubManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and attached by hand afterwards, so bind always receives the
    // layout root. Asking inflate itself to attach would return the parent instead.
    View root = inflater.inflate(R.layout.dialog_fans_club_manage, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFansClubManageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.first_button;
      // If this id belongs to a view that is not an AppCompatButton, the implicit cast throws
      // ClassCastException before the null check is reached.
      AppCompatButton firstButton = rootView.findViewById(id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.second_button;
      AppCompatButton secondButton = rootView.findViewById(id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.third_button;
      AppCompatButton thirdButton = rootView.findViewById(id);
      if (thirdButton == null) {
        break missingId;
      }

      return new DialogFansClubManageBinding((LinearLayout) rootView, firstButton, secondButton,
          thirdButton);
    }
    // Reached only through a break, with id naming the first absent button. For example, with
    // second_button and third_button both missing, the message names second_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
