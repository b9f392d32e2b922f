/*
 * Builds the view tree of activity_fill_cert_code and exposes its LinearLayout root with five
 * children: a button, an image view, an edit text and two text views. Every inflate path ends in
 * bind, which checks the five ids in turn and throws a NullPointerException naming the first
 * missing one. So the private constructor only ever receives non-null views, and the binding
 * stores references with no listeners or state of its own.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/activity_fill_cert_code.xml: its LinearLayout root and every child view with
 * an id.
 */
public final class ActivityFillCertCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final AppCompatImageView backView;

  @NonNull
  public final AppCompatEditText codeEdit;

  @NonNull
  public final AppCompatTextView hintView;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Arguments are positional and several share a type, so swapping hintView and titleText in a
   * call would compile and bind the wrong views.
   */
  private ActivityFillCertCodeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton actionButton, @NonNull AppCompatImageView backView,
      @NonNull AppCompatEditText codeEdit, @NonNull AppCompatTextView hintView,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.backView = backView;
    this.codeEdit = codeEdit;
    this.hintView = hintView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFillCertCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root is returned without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFillCertCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; a given parent only shapes the root's layout
    // params.
    View root = inflater.inflate(R.layout.activity_fill_cert_code, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; null throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFillCertCodeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The lookup order fixes which id the error names. With action_button and code_edit both
      // absent, only action_button is reported.
      id = R.id.action_button;
      AppCompatButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.back_view;
      AppCompatImageView backView = rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.code_edit;
      AppCompatEditText codeEdit = rootView.findViewById(id);
      if (codeEdit == null) {
        break missingId;
      }

      id = R.id.hint_view;
      AppCompatTextView hintView = rootView.findViewById(id);
      if (hintView == null) {
        break missingId;
      }

      // hint_view and title_text are both text views, so a layout that swaps their ids still binds
      // without error.
      id = R.id.title_text;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityFillCertCodeBinding((LinearLayout) rootView, actionButton, backView,
          codeEdit, hintView, titleText);
    }
    // id holds the id of the lookup that broke out, and getResourceName turns it into its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
