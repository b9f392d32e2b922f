/*
 * Binds the views of a ConstraintLayout-rooted layout through the static bind factory, the only
 * way to create one because the constructor is private. bind looks up nine IDs in order, so every
 * one must exist under the root; the first absent one ends the search with an exception naming it.
 * On success the root is cast and all views go to the constructor. The constructor stores the
 * root, title text, both recyclers, the image and the second and third texts as final public
 * fields.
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

public final class ViewstubWishCancelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final RecyclerView recyclerFirst;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView textSecond;

  @NonNull
  public final RecyclerView recyclerSecond;

  @NonNull
  public final AppCompatTextView textThird;

  private ViewstubWishCancelBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView titleText, @NonNull RecyclerView recyclerFirst,
      @NonNull ConstraintLayout headerLayout, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatTextView textSecond, @NonNull ConstraintLayout contentLayout,
      @NonNull RecyclerView recyclerSecond, @NonNull AppCompatTextView textThird,
      @NonNull AppCompatTextView extraText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.recyclerFirst = recyclerFirst;
    this.imageView = imageView;
    this.textSecond = textSecond;
    this.recyclerSecond = recyclerSecond;
    this.textThird = textThird;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewstubWishCancelBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that, after a break, it holds the ID whose lookup came
    // back null.
    int id;
    // Lookups run top to bottom, and a miss skips all later ones; for example, if the header
    // layout is absent, id equals R.id.header_layout and the country_image lookup never runs.
    missingId: {
      id = R.id.viewstub_wish_cancel_title_text;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // ViewstubWishCancelSuccessBinding.bind also looks up this ID, so changing it affects both
      // bindings.
      id = R.id.fragment_pk_contribution_recycler_view;
      RecyclerView recyclerFirst = rootView.findViewById(id);
      if (recyclerFirst == null) {
        break missingId;
      }

      id = R.id.header_layout;
      ConstraintLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.country_image;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.viewstub_wish_cancel_text_second;
      AppCompatTextView textSecond = rootView.findViewById(id);
      if (textSecond == null) {
        break missingId;
      }

      id = R.id.viewstub_wish_cancel_content_layout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.viewstub_wish_gift_setting_recycler_view;
      RecyclerView recyclerSecond = rootView.findViewById(id);
      if (recyclerSecond == null) {
        break missingId;
      }

      id = R.id.viewstub_wish_cancel_text_third;
      AppCompatTextView textThird = rootView.findViewById(id);
      if (textThird == null) {
        break missingId;
      }

      // Same ID as the extra text in ViewstubStarsRankBinding; bind fails unless a view with this
      // ID sits under the root.
      id = R.id.viewstub_stars_rank_extra_text;
      AppCompatTextView extraText = rootView.findViewById(id);
      if (extraText == null) {
        break missingId;
      }

      // Runs only when all nine views were found; the root must itself be a ConstraintLayout or
      // the cast throws ClassCastException.
      return new ViewstubWishCancelBinding((ConstraintLayout) rootView, titleText, recyclerFirst,
          headerLayout, imageView, textSecond, contentLayout, recyclerSecond, textThird, extraText);
    }
    // Converts the int ID to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
