/*
 * Binds views under a ConstraintLayout root through the static bind factory. bind checks four IDs
 * in order and throws on the first absent one. When all are found, the root is cast and the views
 * reach the private constructor, which keeps the root, the recycler and textView as final fields.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class ViewstubWishCancelSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView textView;

  private ViewstubWishCancelSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView headerText,
      @NonNull AppCompatTextView textView, @NonNull AppCompatTextView extraText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewstubWishCancelSuccessBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks here to the throw; if only text_view is absent, id holds
    // R.id.text_view and the extra text lookup is skipped.
    missingId: {
      id = R.id.fragment_pk_contribution_recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.header_text;
      AppCompatTextView headerText = rootView.findViewById(id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.text_view;
      AppCompatTextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.viewstub_stars_rank_extra_text;
      AppCompatTextView extraText = rootView.findViewById(id);
      if (extraText == null) {
        break missingId;
      }

      // The cast requires the passed root to be a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new ViewstubWishCancelSuccessBinding((ConstraintLayout) rootView, recyclerView,
          headerText, textView, extraText);
    }
    // The message carries the resource name of the ID stored just before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
