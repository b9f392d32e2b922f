/*
 * Holds typed references to a fixed set of child views inside an already inflated hierarchy whose
 * root is a NestedScrollView, so callers reach each widget through a public final field instead of
 * searching again. The static bind method is the only place that builds an instance. It looks the
 * IDs up one after another and stops at the first one that is absent, reporting it in a
 * NullPointerException that names the resource. The constructor only assigns references and does
 * no checking of its own. getRoot returns the same scroll view that was passed to bind.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Instances are immutable once built: every field is final and assigned exactly once, so a binding
 * stays tied to the hierarchy it was created from.
 */
public final class FragmentLiveFinishAdminBinding implements ViewBinding {
  /**
   * Private so the root is read only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final NestedScrollView rootScrollView;

  @NonNull
  public final AppCompatTextView textFirst;

  @NonNull
  public final AppCompatTextView textSecond;

  @NonNull
  public final AppCompatTextView textThird;

  @NonNull
  public final AppCompatImageView imageFirst;

  @NonNull
  public final AppCompatImageView imageSecond;

  @NonNull
  public final AppCompatImageView imageThird;

  @NonNull
  public final AppCompatImageView imageFourth;

  @NonNull
  public final LinearLayoutCompat layoutFirst;

  @NonNull
  public final AppCompatTextView textFourth;

  @NonNull
  public final AppCompatTextView textFifth;

  @NonNull
  public final LinearLayoutCompat layoutSecond;

  @NonNull
  public final AppCompatImageView imageFifth;

  @NonNull
  public final View viewFirst;

  /**
   * Every argument must already be confirmed non-null. The parameter order matches the call at the
   * end of bind, so adding or removing a view means changing both places together.
   */
  private FragmentLiveFinishAdminBinding(@NonNull NestedScrollView rootScrollView,
      @NonNull AppCompatTextView textFirst, @NonNull AppCompatTextView textSecond,
      @NonNull AppCompatTextView textThird, @NonNull AppCompatImageView imageFirst,
      @NonNull ConstraintLayout constraintLayout, @NonNull LinearLayoutCompat layoutCompat,
      @NonNull LinearLayoutCompat layoutCompatOne, @NonNull AppCompatImageView imageSecond,
      @NonNull AppCompatImageView imageThird, @NonNull AppCompatImageView imageFourth,
      @NonNull LinearLayoutCompat layoutCompatTwo, @NonNull LinearLayoutCompat layoutFirst,
      @NonNull AppCompatTextView textFourth, @NonNull AppCompatTextView textFifth,
      @NonNull LinearLayoutCompat layoutSecond, @NonNull AppCompatTextView textSixth,
      @NonNull AppCompatImageView imageFifth, @NonNull View viewFirst) {
    this.rootScrollView = rootScrollView;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.textThird = textThird;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
    this.imageFourth = imageFourth;
    this.layoutFirst = layoutFirst;
    this.textFourth = textFourth;
    this.textFifth = textFifth;
    this.layoutSecond = layoutSecond;
    this.imageFifth = imageFifth;
    this.viewFirst = viewFirst;
  }

  /**
   * Returns the stored reference itself, so repeated calls yield the same object.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootScrollView;
  }

  /**
   * Each lookup searches rootView and all of its descendants. If an ID occurs more than once,
   * findViewById yields the first match in its traversal. Assigning the result to a typed local
   * inserts a cast, so a view that has a matching ID but an unrelated class fails with
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static FragmentLiveFinishAdminBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the earliest is
      // reported. For example, with both text_second and text_fourth absent, id still holds
      // text_second when the block is left.
      id = R.id.fragment_live_finish_admin_text_first;
      AppCompatTextView textFirst = rootView.findViewById(id);
      if (textFirst == null) {
        break missingId;
      }

      id = R.id.fragment_live_finish_admin_text_second;
      AppCompatTextView textSecond = rootView.findViewById(id);
      if (textSecond == null) {
        break missingId;
      }

      id = R.id.fragment_live_finish_admin_text_third;
      AppCompatTextView textThird = rootView.findViewById(id);
      if (textThird == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView imageFirst = rootView.findViewById(id);
      if (imageFirst == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.layout_compat;
      LinearLayoutCompat layoutCompat = rootView.findViewById(id);
      if (layoutCompat == null) {
        break missingId;
      }

      id = R.id.fragment_live_finish_admin_layout_compat_one;
      LinearLayoutCompat layoutCompatOne = rootView.findViewById(id);
      if (layoutCompatOne == null) {
        break missingId;
      }

      id = R.id.iv_facebook;
      AppCompatImageView imageSecond = rootView.findViewById(id);
      if (imageSecond == null) {
        break missingId;
      }

      id = R.id.iv_instagram;
      AppCompatImageView imageThird = rootView.findViewById(id);
      if (imageThird == null) {
        break missingId;
      }

      id = R.id.fragment_live_finish_admin_image_fourth;
      AppCompatImageView imageFourth = rootView.findViewById(id);
      if (imageFourth == null) {
        break missingId;
      }

      id = R.id.fragment_live_finish_admin_layout_compat_two;
      LinearLayoutCompat layoutCompatTwo = rootView.findViewById(id);
      if (layoutCompatTwo == null) {
        break missingId;
      }

      id = R.id.fragment_live_finish_admin_layout_first;
      LinearLayoutCompat layoutFirst = rootView.findViewById(id);
      if (layoutFirst == null) {
        break missingId;
      }

      id = R.id.fragment_live_finish_admin_text_fourth;
      AppCompatTextView textFourth = rootView.findViewById(id);
      if (textFourth == null) {
        break missingId;
      }

      id = R.id.fragment_live_finish_admin_text_fifth;
      AppCompatTextView textFifth = rootView.findViewById(id);
      if (textFifth == null) {
        break missingId;
      }

      id = R.id.fragment_live_finish_error_layout_compat;
      LinearLayoutCompat layoutSecond = rootView.findViewById(id);
      if (layoutSecond == null) {
        break missingId;
      }

      id = R.id.extra_text;
      AppCompatTextView textSixth = rootView.findViewById(id);
      if (textSixth == null) {
        break missingId;
      }

      id = R.id.iv_twitter;
      AppCompatImageView imageFifth = rootView.findViewById(id);
      if (imageFifth == null) {
        break missingId;
      }

      id = R.id.view_pager_touch_cover;
      View viewFirst = rootView.findViewById(id);
      if (viewFirst == null) {
        break missingId;
      }

      // The root cast runs only after every lookup has succeeded, so a root that is not a
      // NestedScrollView fails here with ClassCastException even though all children were found.
      return new FragmentLiveFinishAdminBinding((NestedScrollView) rootView, textFirst, textSecond,
          textThird, imageFirst, constraintLayout, layoutCompat, layoutCompatOne, imageSecond,
          imageThird, imageFourth, layoutCompatTwo, layoutFirst, textFourth, textFifth,
          layoutSecond, textSixth, imageFifth, viewFirst);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so the message ends
    // in id/ followed by the entry name of the lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned. A caller that wants to recover has to catch
    // NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
