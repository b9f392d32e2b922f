/*
 * Wraps the dialog_location_tip layout, a LinearLayout root with two AppCompatTextViews. Both
 * inflate overloads produce the tree and rely on bind. bind looks up tv_later, then tv_open, and
 * calls the private constructor only when both exist. Otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/dialog_location_tip.xml: its LinearLayout root and every child view with an
 * id.
 */
public final class DialogLocationTipBinding implements ViewBinding {
  /**
   * The view getRoot returns; bind obtains it by casting its argument to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvLater;

  @NonNull
  public final AppCompatTextView tvOpen;

  private DialogLocationTipBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvLater, @NonNull AppCompatTextView tvOpen) {
    this.rootView = rootView;
    this.tvLater = tvLater;
    this.tvOpen = tvOpen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLocationTipBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form: the root is left detached and keeps no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLocationTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself, which is what bind casts and
    // searches.
    View root = inflater.inflate(R.layout.dialog_location_tip, parent, false);
    if (attachToParent) {
      // parent must be non-null here whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLocationTipBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.tv_later;
      AppCompatTextView tvLater = rootView.findViewById(id);
      if (tvLater == null) {
        break missingId;
      }

      id = R.id.tv_open;
      // As with tv_later, a view with this id that is not an AppCompatTextView fails the implicit
      // cast with ClassCastException.
      AppCompatTextView tvOpen = rootView.findViewById(id);
      if (tvOpen == null) {
        break missingId;
      }

      return new DialogLocationTipBinding((LinearLayout) rootView, tvLater, tvOpen);
    }
    // id holds the lookup that returned null. If tv_later is absent, tv_open is never searched,
    // and the message names tv_later.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
