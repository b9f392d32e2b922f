/*
 * Gives typed access to the item_live_data layout: inflate builds the view tree from the layout
 * resource, bind finds the name and score text views inside it, and the private constructor stores
 * them with the root. Both inflate overloads end in bind, so every instance passes the same
 * missing-view check and holds final, non-null references.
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
 * Binding for layout/item_live_data.xml: its LinearLayout root and every child view with an id.
 */
public final class ItemLiveDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView nameTv;

  @NonNull
  public final AppCompatTextView scoreTv;

  private ItemLiveDataBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView nameTv,
      @NonNull AppCompatTextView scoreTv) {
    this.rootView = rootView;
    this.nameTv = nameTv;
    this.scoreTv = scoreTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns the inflated root rather than
    // parent, which is what bind expects; parent still supplies layout params. When attachToParent
    // is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_live_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveDataBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A break here skips the return below and falls through to the throw, with id left at the
    // lookup that came back null.
    missingId: {
      id = R.id.name_tv;
      AppCompatTextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.score_tv;
      AppCompatTextView scoreTv = rootView.findViewById(id);
      if (scoreTv == null) {
        break missingId;
      }

      return new ItemLiveDataBinding((LinearLayout) rootView, nameTv, scoreTv);
    }
    // For example, if score_tv is absent, id is R.id.score_tv here and the message ends with a
    // name of the form package:id/score_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
