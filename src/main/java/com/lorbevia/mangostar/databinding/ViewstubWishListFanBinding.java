/*
 * Binds a ConstraintLayout-rooted layout through the static bind factory. bind resolves four IDs
 * in order and throws with the name of the first one missing. When all exist, the root is cast and
 * handed with the views to the private constructor, which keeps the root, list layout, image and
 * recycler as final fields.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class ViewstubWishListFanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat layoutList;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  private ViewstubWishListFanBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat layoutList, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatTextView extraText, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.layoutList = layoutList;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewstubWishListFanBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null; if extra_text is absent, id equals R.id.extra_text at the
    // throw and the recycler lookup is skipped.
    missingId: {
      id = R.id.layout_list;
      LinearLayoutCompat layoutList = rootView.findViewById(id);
      if (layoutList == null) {
        break missingId;
      }

      // ViewstubWishListSettingBinding.bind also requires this image ID and the recycler ID below.
      id = R.id.viewstub_wish_list_fan_image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.extra_text;
      AppCompatTextView extraText = rootView.findViewById(id);
      if (extraText == null) {
        break missingId;
      }

      id = R.id.viewstub_wish_list_fan_recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout, and it runs only
      // after every lookup succeeded.
      return new ViewstubWishListFanBinding((ConstraintLayout) rootView, layoutList, imageView,
          extraText, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
