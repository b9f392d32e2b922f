/*
 * Gives typed access to the dialog_audio_apply layout: a ConstraintLayout root holding a
 * FrameLayout, title and subtitle texts, a ViewPager2, a SlidingTabLayout and an action text.
 * inflate builds the tree and hands it to bind. bind resolves six ids in order and throws on the
 * first one missing, so a binding always has every field set.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorbevia.mangostar.R;

public final class DialogAudioApplyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView actionText;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Parameters follow bind's lookup order, not the field order. The view passed as refresh is
   * stored as actionText.
   */
  private DialogAudioApplyBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frame, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView subtitle, @NonNull ViewPager2 pager,
      @NonNull AppCompatTextView refresh, @NonNull SlidingTabLayout tabLayout) {
    this.rootView = rootView;
    this.actionText = refresh;
    this.pager = pager;
    this.frame = frame;
    this.subtitleText = subtitle;
    this.tabLayout = tabLayout;
    this.titleText = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudioApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params. Attaching is left to the addView below so the
    // root is added at most once.
    View root = inflater.inflate(R.layout.dialog_audio_apply, parent, false);
    if (attachToParent) {
      // Runs only for attachToParent true; a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioApplyBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // id is updated before each lookup, so a break leaves it on the view that was not found. If
    // apply_pager is missing, the message names apply_pager and refresh is never searched.
    missingId: {
      id = R.id.frame;
      FrameLayout frame = rootView.findViewById(id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.apply_title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.apply_subtitle;
      AppCompatTextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.apply_pager;
      ViewPager2 pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      // The view with id refresh becomes the public actionText field, so code that renames either
      // side must keep the two in step.
      id = R.id.refresh;
      AppCompatTextView refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.apply_tab_layout;
      SlidingTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogAudioApplyBinding((ConstraintLayout) rootView, frame, title, subtitle, pager,
          refresh, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
