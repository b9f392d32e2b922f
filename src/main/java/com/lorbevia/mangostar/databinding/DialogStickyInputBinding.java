/*
 * Inflates or wraps the sticky-input dialog layout and exposes its LinearLayout root, an et_input
 * edit text and a tv_confirm text view. Each inflate path ends in bind, which checks et_input
 * before tv_confirm. The binding is constructed only when both are found.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/dialog_sticky_input.xml: its LinearLayout root and every child view with an
 * id.
 */
public final class DialogStickyInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText etInput;

  @NonNull
  public final AppCompatTextView tvConfirm;

  private DialogStickyInputBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText etInput, @NonNull AppCompatTextView tvConfirm) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStickyInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStickyInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_sticky_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStickyInputBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.et_input;
      AppCompatEditText etInput = rootView.findViewById(id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      AppCompatTextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      return new DialogStickyInputBinding((LinearLayout) rootView, etInput, tvConfirm);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable id rather than a number. With et_input missing, it names et_input even if
    // tv_confirm is absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
