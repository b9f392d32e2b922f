/*
 * Wraps the no-clan layout and exposes its two AppCompatButtons, btnClanList and btnCreate.
 * inflate builds the view tree and hands it to bind, which finds each button by id in that order
 * and throws, naming the first one missing.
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
 * Binding for layout/viewstub_no_clan.xml: its LinearLayout root and every child view with an id.
 */
public final class ViewstubNoClanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnClanList;

  @NonNull
  public final AppCompatButton btnCreate;

  private ViewstubNoClanBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnClanList, @NonNull AppCompatButton btnCreate) {
    this.rootView = rootView;
    this.btnClanList = btnClanList;
    this.btnCreate = btnCreate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewstubNoClanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewstubNoClanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root matching layout params, and false keeps the root as the
    // result. The manual add below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.viewstub_no_clan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewstubNoClanBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.btn_clan_list;
      AppCompatButton btnClanList = rootView.findViewById(id);
      if (btnClanList == null) {
        break missingId;
      }

      id = R.id.btn_create;
      AppCompatButton btnCreate = rootView.findViewById(id);
      if (btnCreate == null) {
        // Reached only after btn_clan_list was found, so a failure here reports btn_create.
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
      return new ViewstubNoClanBinding((LinearLayout) rootView, btnClanList, btnCreate);
    }
    // The name comes from the root's Resources, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
