/*
 * Inflates or wraps the sticky-edit dialog layout and exposes its LinearLayout root, three text
 * views and one edit text as typed fields. Every inflate path ends in bind, which resolves
 * tv_cancel, tv_change, tv_delete and tv_edit in that order. It builds an instance only when all
 * four exist.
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
 * Binding for layout/dialog_sticky_edit.xml: its LinearLayout root and every child view with an id.
 */
public final class DialogStickyEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvChange;

  @NonNull
  public final AppCompatTextView tvDelete;

  /**
   * The only editable child. Because the local in bind is declared as AppCompatEditText, a tv_edit
   * of another view class throws ClassCastException at the lookup.
   */
  @NonNull
  public final AppCompatEditText tvEdit;

  private DialogStickyEditBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvCancel, @NonNull AppCompatTextView tvChange,
      @NonNull AppCompatTextView tvDelete, @NonNull AppCompatEditText tvEdit) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvChange = tvChange;
    this.tvDelete = tvDelete;
    this.tvEdit = tvEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStickyEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, so the inflater has no
    // container to generate layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStickyEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_sticky_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStickyEditBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Each failed lookup breaks out of this block with id still set to the view just tried, so the
    // code after it names that view. Example: if tv_cancel and tv_change exist but tv_delete does
    // not, id equals R.id.tv_delete at the break. tv_edit is never looked up, and the message ends
    // with tv_delete's resource name.
    missingId: {
      id = R.id.tv_cancel;
      AppCompatTextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_change;
      AppCompatTextView tvChange = rootView.findViewById(id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      AppCompatTextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      AppCompatEditText tvEdit = rootView.findViewById(id);
      if (tvEdit == null) {
        break missingId;
      }

      return new DialogStickyEditBinding((LinearLayout) rootView, tvCancel, tvChange, tvDelete,
          tvEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
