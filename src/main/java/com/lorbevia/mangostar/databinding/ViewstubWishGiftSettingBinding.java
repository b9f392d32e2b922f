/*
 * Binds a ConstraintLayout-rooted layout through the static bind factory, which looks up seven IDs
 * in order. The first missing ID stops the search and is named in a NullPointerException. With
 * every view found, the root is cast and the views pass to the private constructor. The
 * constructor keeps the root, two images, the recycler and three texts as final public fields.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class ViewstubWishGiftSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageFirst;

  @NonNull
  public final AppCompatImageView imageSecond;

  @NonNull
  public final AppCompatTextView textFirst;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView textSecond;

  @NonNull
  public final AppCompatTextView textThird;

  private ViewstubWishGiftSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageFirst, @NonNull AppCompatImageView imageSecond,
      @NonNull AppCompatTextView textFirst, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView textSecond, @NonNull AppCompatTextView textThird,
      @NonNull AppCompatTextView extraText) {
    this.rootView = rootView;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.textFirst = textFirst;
    this.recyclerView = recyclerView;
    this.textSecond = textSecond;
    this.textThird = textThird;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewstubWishGiftSettingBinding bind(@NonNull View rootView) {
    // Stays in scope past the block so the throw below can report whichever ID was being looked
    // up.
    int id;
    // For example, if icon_left and country_image resolve but the first text does not, control
    // breaks with id set to R.id.viewstub_wish_gift_setting_text_first, and the four later lookups
    // never run.
    missingId: {
      // ViewstubStarsRankBinding and ViewstubWishListRecordBinding also require icon_left, and the
      // wish cancel and wish list bindings also require country_image.
      id = R.id.icon_left;
      AppCompatImageView imageFirst = rootView.findViewById(id);
      if (imageFirst == null) {
        break missingId;
      }

      id = R.id.country_image;
      AppCompatImageView imageSecond = rootView.findViewById(id);
      if (imageSecond == null) {
        break missingId;
      }

      id = R.id.viewstub_wish_gift_setting_text_first;
      AppCompatTextView textFirst = rootView.findViewById(id);
      if (textFirst == null) {
        break missingId;
      }

      id = R.id.viewstub_wish_gift_setting_recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.viewstub_wish_gift_setting_text_second;
      AppCompatTextView textSecond = rootView.findViewById(id);
      if (textSecond == null) {
        break missingId;
      }

      id = R.id.viewstub_wish_gift_setting_text_third;
      AppCompatTextView textThird = rootView.findViewById(id);
      if (textThird == null) {
        break missingId;
      }

      // extra_text is the same ID that the wish list fan, record and setting bindings require.
      id = R.id.extra_text;
      AppCompatTextView extraText = rootView.findViewById(id);
      if (extraText == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; a root of any type other than
      // ConstraintLayout makes this cast throw.
      return new ViewstubWishGiftSettingBinding((ConstraintLayout) rootView, imageFirst,
          imageSecond, textFirst, recyclerView, textSecond, textThird, extraText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
