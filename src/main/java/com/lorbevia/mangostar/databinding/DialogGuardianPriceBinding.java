/*
 * Binds the dialog_guardian_price layout: bind requires a describe text, a RecyclerView and a
 * third text view, keeps the first two as fields, and reports the first missing id by its resource
 * name.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class DialogGuardianPriceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvDescribe;

  /**
   * bind attaches no adapter, so the list shows no items until the caller sets one.
   */
  @NonNull
  public final RecyclerView list;

  /**
   * title is checked by bind but not kept, so tvDescribe and list are the only child views
   * reachable through the binding.
   */
  private DialogGuardianPriceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvDescribe, @NonNull RecyclerView list,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.tvDescribe = tvDescribe;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGuardianPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_guardian_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGuardianPriceBinding bind(@NonNull View rootView) {
    // Leaving this block early means the view with the current id is missing.
    int id;
    missingId: {
      // tv_describe is looked up first, so it is the id reported when it and any later ids are all
      // absent.
      id = R.id.tv_describe;
      AppCompatTextView tvDescribe = (AppCompatTextView) rootView.findViewById(id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = R.id.dialog_guardian_price_list;
      RecyclerView list = (RecyclerView) rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      // The view under viewstub_stars_rank_extra_text must be an AppCompatTextView in this layout,
      // or the cast on this lookup throws ClassCastException.
      id = R.id.viewstub_stars_rank_extra_text;
      AppCompatTextView title = (AppCompatTextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new DialogGuardianPriceBinding((ConstraintLayout) rootView, tvDescribe, list, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
