/*
 * Binds the views of a hierarchy rooted at a ConstraintLayout, exposing a few of them as final
 * fields. Several IDs it requires are the same ones the admin binding above looks up: iv_back,
 * fragment_live_finish_admin_image_fourth, fragment_live_finish_error_layout_compat, extra_text
 * and view_pager_touch_cover. Lookup and failure follow the same pattern: bind stops at the first
 * absent ID and throws.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class FragmentLiveFinishErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView imageFirst;

  @NonNull
  public final AppCompatImageView imageSecond;

  @NonNull
  public final AppCompatTextView textFirst;

  @NonNull
  public final View viewFirst;

  /**
   * Only assigns references; every argument must already be checked by bind, which passes them in
   * this order.
   */
  private FragmentLiveFinishErrorBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatImageView imageFirst, @NonNull AppCompatImageView imageSecond,
      @NonNull AppCompatTextView textFirst, @NonNull LinearLayoutCompat layoutCompat,
      @NonNull AppCompatTextView textSecond, @NonNull View viewFirst) {
    this.rootLayout = rootLayout;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.textFirst = textFirst;
    this.viewFirst = viewFirst;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * A view found under a listed ID but of another class fails at the typed assignment with
   * ClassCastException, before the null check is reached.
   */
  @NonNull
  public static FragmentLiveFinishErrorBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView imageFirst = rootView.findViewById(id);
      if (imageFirst == null) {
        break missingId;
      }

      id = R.id.fragment_live_finish_admin_image_fourth;
      AppCompatImageView imageSecond = rootView.findViewById(id);
      if (imageSecond == null) {
        break missingId;
      }

      id = R.id.fragment_live_finish_error_text_first;
      AppCompatTextView textFirst = rootView.findViewById(id);
      if (textFirst == null) {
        break missingId;
      }

      id = R.id.fragment_live_finish_error_layout_compat;
      LinearLayoutCompat layoutCompat = rootView.findViewById(id);
      if (layoutCompat == null) {
        break missingId;
      }

      id = R.id.extra_text;
      AppCompatTextView textSecond = rootView.findViewById(id);
      if (textSecond == null) {
        break missingId;
      }

      id = R.id.view_pager_touch_cover;
      View viewFirst = rootView.findViewById(id);
      if (viewFirst == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, and only after
      // all six lookups have succeeded.
      return new FragmentLiveFinishErrorBinding((ConstraintLayout) rootView, imageFirst,
          imageSecond, textFirst, layoutCompat, textSecond, viewFirst);
    }
    // The resolved name tells which lookup failed. For example, a hierarchy without extra_text
    // yields a message ending in id/extra_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
