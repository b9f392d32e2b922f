/*
 * Wraps the dialog_party_seat_setting layout: a close image, a save text view and a RecyclerView
 * with the id seat_list. inflate builds the tree and bind resolves the three children by id. bind
 * returns an immutable holder, or throws for the first id that is absent.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/dialog_party_seat_setting.xml: its LinearLayout root and every child view with
 * an id.
 */
public final class DialogPartySeatSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final AppCompatTextView saveView;

  /**
   * The binding only locates the list; no adapter is set anywhere in this class.
   */
  @NonNull
  public final RecyclerView seatList;

  private DialogPartySeatSettingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView closeView, @NonNull AppCompatTextView saveView,
      @NonNull RecyclerView seatList) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.saveView = saveView;
    this.seatList = seatList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPartySeatSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPartySeatSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the call returns the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_party_seat_setting, parent, false);
    // A true flag with a null parent throws a NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPartySeatSettingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.close_view;
      AppCompatImageView closeView = rootView.findViewById(id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.save_view;
      AppCompatTextView saveView = rootView.findViewById(id);
      if (saveView == null) {
        break missingId;
      }

      id = R.id.seat_list;
      RecyclerView seatList = rootView.findViewById(id);
      if (seatList == null) {
        break missingId;
      }

      // All three lookups have succeeded here; the cast requires a LinearLayout root.
      return new DialogPartySeatSettingBinding((LinearLayout) rootView, closeView, saveView,
          seatList);
    }
    // For example, with save_view missing, close_view is found first and the message names
    // R.id.save_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
