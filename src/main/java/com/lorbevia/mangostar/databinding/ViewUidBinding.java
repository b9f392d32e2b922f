/*
 * Binds the two text views of the view_uid layout; inflate attaches the layout into a caller's
 * parent and binds against that parent. bind first checks for a LinearLayoutCompat with id
 * view_uid_root_layout, so a tree lacking it fails even when both texts exist.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class ViewUidBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView text1;

  /**
   * Found by the id tv_room_number rather than a view_uid_ prefixed id.
   */
  @NonNull
  public final AppCompatTextView text2;

  private ViewUidBinding(@NonNull View rootView, @NonNull LinearLayoutCompat rootLayout,
      @NonNull AppCompatTextView text1, @NonNull AppCompatTextView text2) {
    this.rootView = rootView;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null; the layout is attached into it, and parent becomes the binding's
   * root.
   */
  @NonNull
  public static ViewUidBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_uid, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewUidBinding bind(@NonNull View rootView) {
    // Looks up each required child; breaks out with the id of the first one that is missing.
    int id;
    // Order matters for the error: view_uid_root_layout is checked first, so a tree missing every
    // view reports that id.
    missingId: {
      id = R.id.view_uid_root_layout;
      LinearLayoutCompat rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.view_uid_text1;
      AppCompatTextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.tv_room_number;
      AppCompatTextView text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      return new ViewUidBinding(rootView, rootLayout, text1, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
