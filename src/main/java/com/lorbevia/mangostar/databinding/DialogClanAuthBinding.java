/*
 * Gives typed access to the dialog_clan_auth view tree. inflate builds the tree and passes its
 * root to bind, which resolves the required child ids in sequence. Once all are found, bind calls
 * the private constructor to store the confirm button, two ConstraintLayouts and two checkboxes.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class DialogClanAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * tvConfirm is typed as an AppCompatButton, so the view under the tvConfirm id must be that
   * class or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatButton tvConfirm;

  @NonNull
  public final ConstraintLayout clPhone;

  @NonNull
  public final ConstraintLayout clCode;

  @NonNull
  public final AppCompatCheckBox cb;

  @NonNull
  public final AppCompatCheckBox cb2;

  private DialogClanAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton tvConfirm, @NonNull ConstraintLayout clPhone,
      @NonNull ConstraintLayout clCode, @NonNull AppCompatTextView tvFind,
      @NonNull AppCompatCheckBox cb, @NonNull AppCompatCheckBox cb2) {
    this.rootView = rootView;
    this.tvConfirm = tvConfirm;
    this.clPhone = clPhone;
    this.clCode = clCode;
    this.cb = cb;
    this.cb2 = cb2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClanAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout's own root, which
    // bind then casts to ConstraintLayout; passing attachToParent as true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_clan_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClanAuthBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // id is declared outside the labeled block so a break leaves it set to the failing id; with
    // cl_phone present but cl_code absent, the message names cl_code.
    missingId: {
      id = R.id.tvConfirm;
      AppCompatButton tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.cl_phone;
      ConstraintLayout clPhone = rootView.findViewById(id);
      if (clPhone == null) {
        break missingId;
      }

      id = R.id.cl_code;
      ConstraintLayout clCode = rootView.findViewById(id);
      if (clCode == null) {
        break missingId;
      }

      id = R.id.tvFind;
      AppCompatTextView tvFind = rootView.findViewById(id);
      if (tvFind == null) {
        break missingId;
      }

      id = R.id.cb;
      AppCompatCheckBox cb = rootView.findViewById(id);
      if (cb == null) {
        break missingId;
      }

      id = R.id.cb2;
      AppCompatCheckBox cb2 = rootView.findViewById(id);
      if (cb2 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the ConstraintLayout cast on the root is the
      // final check and throws ClassCastException rather than the missing-id error.
      return new DialogClanAuthBinding((ConstraintLayout) rootView, tvConfirm, clPhone, clCode,
          tvFind, cb, cb2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
