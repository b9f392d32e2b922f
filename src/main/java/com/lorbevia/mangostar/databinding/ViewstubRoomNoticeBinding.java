/*
 * Wraps the room-notice layout and exposes its close image, count text, edit field and submit
 * text. inflate builds the view tree and passes it to bind, which finds the four views by id in
 * that order. It either returns a binding holding all of them or throws, naming the first id not
 * found.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/viewstub_room_notice.xml: its LinearLayout root and every child view with an
 * id.
 */
public final class ViewstubRoomNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final AppCompatTextView countView;

  @NonNull
  public final AppCompatEditText editEt;

  @NonNull
  public final AppCompatTextView submitView;

  private ViewstubRoomNoticeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView closeView, @NonNull AppCompatTextView countView,
      @NonNull AppCompatEditText editEt, @NonNull AppCompatTextView submitView) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.countView = countView;
    this.editEt = editEt;
    this.submitView = submitView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewstubRoomNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewstubRoomNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and false keeps the inflated root as inflate's
    // result. Attaching below needs a non-null parent.
    View root = inflater.inflate(R.layout.viewstub_room_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewstubRoomNoticeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Each failed lookup breaks out of this block, leaving id at the view that was missing. A
    // lookup that returns a view of another type fails with ClassCastException instead.
    missingId: {
      id = R.id.close_view;
      AppCompatImageView closeView = rootView.findViewById(id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.count_view;
      AppCompatTextView countView = rootView.findViewById(id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.edit_et;
      AppCompatEditText editEt = rootView.findViewById(id);
      if (editEt == null) {
        break missingId;
      }

      id = R.id.submit_view;
      AppCompatTextView submitView = rootView.findViewById(id);
      if (submitView == null) {
        // All four lookups must succeed to reach the constructor. For example, if count_view is
        // absent, edit_et and submit_view are never looked up.
        break missingId;
      }

      return new ViewstubRoomNoticeBinding((LinearLayout) rootView, closeView, countView, editEt,
          submitView);
    }
    // The message names the missing id in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
