/*
 * Binds a ConstraintLayout-rooted layout through the static bind factory. bind looks up seven IDs
 * in order and throws a NullPointerException naming the first one that is absent. When all
 * resolve, the root is cast and the views go to the private constructor. The constructor keeps the
 * root, two texts, two recyclers, the linear layout and the image as final public fields.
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

public final class ViewstubWishListSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textFirst;

  @NonNull
  public final AppCompatTextView textSecond;

  @NonNull
  public final RecyclerView recyclerFirst;

  @NonNull
  public final LinearLayoutCompat layout;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final RecyclerView recyclerSecond;

  private ViewstubWishListSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textFirst, @NonNull AppCompatTextView textSecond,
      @NonNull RecyclerView recyclerFirst, @NonNull LinearLayoutCompat layout,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatTextView extraText,
      @NonNull RecyclerView recyclerSecond) {
    this.rootView = rootView;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.recyclerFirst = recyclerFirst;
    this.layout = layout;
    this.imageView = imageView;
    this.recyclerSecond = recyclerSecond;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewstubWishListSettingBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the throw can read the ID whose lookup failed.
    int id;
    // Later lookups run only if earlier ones succeed; for example, with the first four found but
    // no image, id equals R.id.viewstub_wish_list_fan_image_view and the last two lookups are
    // skipped.
    missingId: {
      // textFirst uses the same ID as the title text in ViewstubWishCancelBinding.
      id = R.id.viewstub_wish_cancel_title_text;
      AppCompatTextView textFirst = rootView.findViewById(id);
      if (textFirst == null) {
        break missingId;
      }

      id = R.id.viewstub_wish_list_setting_text_second;
      AppCompatTextView textSecond = rootView.findViewById(id);
      if (textSecond == null) {
        break missingId;
      }

      id = R.id.viewstub_wish_list_setting_recycler_first;
      RecyclerView recyclerFirst = rootView.findViewById(id);
      if (recyclerFirst == null) {
        break missingId;
      }

      id = R.id.viewstub_wish_list_setting_layout;
      LinearLayoutCompat layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      // This image ID, extra_text and the recycler ID below match the ones
      // ViewstubWishListFanBinding.bind requires.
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
      RecyclerView recyclerSecond = rootView.findViewById(id);
      if (recyclerSecond == null) {
        break missingId;
      }

      // Runs only once all seven views exist; the cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new ViewstubWishListSettingBinding((ConstraintLayout) rootView, textFirst, textSecond,
          recyclerFirst, layout, imageView, extraText, recyclerSecond);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
