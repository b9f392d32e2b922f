/*
 * Gives typed access to the child views of the dialog_audio_gift layout, so callers never look
 * them up by id themselves. A caller can use inflate, which inflates the layout and hands its top
 * view to bind, or call bind directly on a view tree that is already inflated. bind finds every
 * required child by id and only calls the private constructor once all 33 are found. The object
 * keeps the top ConstraintLayout, returned by getRoot, and 28 of those children as public final
 * fields that never change after construction. If any child is missing, binding stops with a
 * NullPointerException that names its id.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.youth.banner.Banner;

/**
 * The constructor is private, so instances come only from inflate or bind. Each instance is tied
 * to the one view tree it was bound against, so inflating the layout twice gives two independent
 * bindings.
 */
public final class DialogAudioGiftBinding implements ViewBinding {
  /**
   * Top view of the layout; it has no public field and is reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView firstImage;

  @NonNull
  public final AppCompatTextView firstText;

  @NonNull
  public final AppCompatImageView secondImage;

  @NonNull
  public final AppCompatTextView secondText;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final Banner banner;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final AppCompatTextView thirdText;

  @NonNull
  public final AppCompatImageView thirdImage;

  @NonNull
  public final ConstraintLayout secondLayout;

  @NonNull
  public final AppCompatRadioButton firstRadio;

  @NonNull
  public final AppCompatRadioButton secondRadio;

  @NonNull
  public final AppCompatRadioButton thirdRadio;

  @NonNull
  public final AppCompatRadioButton fourthRadio;

  @NonNull
  public final AppCompatTextView fourthText;

  @NonNull
  public final AppCompatImageView fourthImage;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final AppCompatTextView fifthText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayoutCompat secondRow;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RecyclerView giftList;

  @NonNull
  public final AppCompatTextView sixthText;

  @NonNull
  public final LinearLayoutCompat thirdRow;

  @NonNull
  public final LinearLayoutCompat fourthRow;

  /**
   * The field keeps the ViewStub object itself, not the view it expands into. Once inflated, a
   * stub leaves its parent, so a second inflate call on it fails because it has no parent.
   */
  @NonNull
  public final ViewStub stubFirst;

  @NonNull
  public final ViewStub stubSecond;

  @NonNull
  public final AppCompatImageView fifthImage;

  /**
   * Receives every child bind found, in the order bind looks them up, and keeps the root plus the
   * children that have public fields. Argument order must match the call in bind exactly: many
   * neighbours share a type, so a swap would still compile and silently wire the wrong view.
   */
  private DialogAudioGiftBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat firstRow, @NonNull AppCompatImageView firstImage,
      @NonNull AppCompatTextView firstText, @NonNull AppCompatImageView secondImage,
      @NonNull AppCompatTextView secondText, @NonNull ProgressBar loadingBar,
      @NonNull Banner banner, @NonNull FrameLayout frameContainer,
      @NonNull ConstraintLayout firstLayout, @NonNull AppCompatTextView thirdText,
      @NonNull AppCompatImageView thirdImage, @NonNull ConstraintLayout secondLayout,
      @NonNull AppCompatRadioButton firstRadio, @NonNull AppCompatRadioButton secondRadio,
      @NonNull AppCompatRadioButton thirdRadio, @NonNull AppCompatRadioButton fourthRadio,
      @NonNull ConstraintLayout thirdLayout, @NonNull AppCompatTextView fourthText,
      @NonNull AppCompatImageView fourthImage, @NonNull SlidingTabLayout tabLayout,
      @NonNull AppCompatTextView fifthText, @NonNull ProgressBar progressBar,
      @NonNull LinearLayoutCompat secondRow, @NonNull RadioGroup radioGroup,
      @NonNull RecyclerView giftList, @NonNull AppCompatTextView sixthText,
      @NonNull LinearLayoutCompat thirdRow, @NonNull ConstraintLayout fourthLayout,
      @NonNull ConstraintLayout fifthLayout, @NonNull LinearLayoutCompat fourthRow,
      @NonNull ViewStub stubFirst, @NonNull ViewStub stubSecond,
      @NonNull AppCompatImageView fifthImage) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.firstText = firstText;
    this.secondImage = secondImage;
    this.secondText = secondText;
    this.loadingBar = loadingBar;
    this.banner = banner;
    this.frameContainer = frameContainer;
    this.thirdText = thirdText;
    this.thirdImage = thirdImage;
    this.secondLayout = secondLayout;
    this.firstRadio = firstRadio;
    this.secondRadio = secondRadio;
    this.thirdRadio = thirdRadio;
    this.fourthRadio = fourthRadio;
    this.fourthText = fourthText;
    this.fourthImage = fourthImage;
    this.tabLayout = tabLayout;
    this.fifthText = fifthText;
    this.progressBar = progressBar;
    this.secondRow = secondRow;
    this.radioGroup = radioGroup;
    this.giftList = giftList;
    this.sixthText = sixthText;
    this.thirdRow = thirdRow;
    this.fourthRow = fourthRow;
    this.stubFirst = stubFirst;
    this.stubSecond = stubSecond;
    this.fifthImage = fifthImage;
  }

  /**
   * Returns the very view object bind received, already cast to ConstraintLayout, which is what
   * the ViewBinding contract exposes.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the top view gets no layout params from a container and is
   * attached nowhere; adding it to the screen is left to the caller.
   */
  @NonNull
  public static DialogAudioGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and attaches by hand afterwards. This way bind
   * receives the layout's own top view, not the parent that LayoutInflater returns when it
   * attaches. attachToParent true needs a non-null parent, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static DialogAudioGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets LayoutInflater build layout params of the parent's
    // type for the root, so the width, height and margins declared in the layout are kept.
    View root = inflater.inflate(R.layout.dialog_audio_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if binding fails the inflated view is already inside the parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds all the required ids, including one inflated elsewhere.
   * findViewById checks rootView itself as well as its descendants. Lookup order decides which id
   * is reported: if both progress_bar and gift_list are absent, the message names progress_bar
   * because it is checked first.
   */
  @NonNull
  public static DialogAudioGiftBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path with break.
    // Success leaves through the return inside the block, so the code after it runs only on
    // failure.
    missingId: {
      // id is set before each lookup, so when a null check breaks out it still holds the id that
      // was just searched for.
      id = R.id.dialog_gift_first_linear_layout;
      LinearLayoutCompat firstRow = rootView.findViewById(R.id.dialog_gift_first_linear_layout);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      AppCompatImageView firstImage = rootView.findViewById(R.id.img_avatar);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_first_text;
      AppCompatTextView firstText = rootView.findViewById(R.id.dialog_audio_gift_first_text);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_second_image;
      AppCompatImageView secondImage = rootView.findViewById(R.id.dialog_audio_gift_second_image);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_second_text;
      AppCompatTextView secondText = rootView.findViewById(R.id.dialog_audio_gift_second_text);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.loading_bar;
      ProgressBar loadingBar = rootView.findViewById(R.id.loading_bar);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_banner;
      Banner banner = rootView.findViewById(R.id.dialog_audio_gift_banner);
      if (banner == null) {
        break missingId;
      }

      id = R.id.frame_container;
      FrameLayout frameContainer = rootView.findViewById(R.id.frame_container);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.dialog_gift_first_constraint_layout;
      ConstraintLayout firstLayout = rootView.findViewById(R.id.dialog_gift_first_constraint_layout);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_third_text;
      AppCompatTextView thirdText = rootView.findViewById(R.id.dialog_audio_gift_third_text);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.item_guardian_badge_image;
      AppCompatImageView thirdImage = rootView.findViewById(R.id.item_guardian_badge_image);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_second_layout;
      ConstraintLayout secondLayout = rootView.findViewById(R.id.dialog_audio_gift_second_layout);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_first_radio;
      AppCompatRadioButton firstRadio = rootView.findViewById(R.id.dialog_audio_gift_first_radio);
      if (firstRadio == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_second_radio;
      AppCompatRadioButton secondRadio = rootView.findViewById(R.id.dialog_audio_gift_second_radio);
      if (secondRadio == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_third_radio;
      AppCompatRadioButton thirdRadio = rootView.findViewById(R.id.dialog_audio_gift_third_radio);
      if (thirdRadio == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_fourth_radio;
      AppCompatRadioButton fourthRadio = rootView.findViewById(R.id.dialog_audio_gift_fourth_radio);
      if (fourthRadio == null) {
        break missingId;
      }

      id = R.id.cl_header;
      ConstraintLayout thirdLayout = rootView.findViewById(R.id.cl_header);
      if (thirdLayout == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_fourth_text;
      AppCompatTextView fourthText = rootView.findViewById(R.id.dialog_audio_gift_fourth_text);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.trailing_image;
      AppCompatImageView fourthImage = rootView.findViewById(R.id.trailing_image);
      if (fourthImage == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_tab_layout;
      SlidingTabLayout tabLayout = rootView.findViewById(R.id.dialog_audio_gift_tab_layout);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_fifth_text;
      AppCompatTextView fifthText = rootView.findViewById(R.id.dialog_audio_gift_fifth_text);
      if (fifthText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.dialog_gift_second_linear_layout;
      LinearLayoutCompat secondRow = rootView.findViewById(R.id.dialog_gift_second_linear_layout);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_radio_group;
      RadioGroup radioGroup = rootView.findViewById(R.id.dialog_audio_gift_radio_group);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.gift_list;
      RecyclerView giftList = rootView.findViewById(R.id.gift_list);
      if (giftList == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_sixth_text;
      AppCompatTextView sixthText = rootView.findViewById(R.id.dialog_audio_gift_sixth_text);
      if (sixthText == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_third_row;
      LinearLayoutCompat thirdRow = rootView.findViewById(R.id.dialog_audio_gift_third_row);
      if (thirdRow == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_fourth_layout;
      ConstraintLayout fourthLayout = rootView.findViewById(R.id.dialog_audio_gift_fourth_layout);
      if (fourthLayout == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_fifth_layout;
      ConstraintLayout fifthLayout = rootView.findViewById(R.id.dialog_audio_gift_fifth_layout);
      if (fifthLayout == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_fourth_row;
      LinearLayoutCompat fourthRow = rootView.findViewById(R.id.dialog_audio_gift_fourth_row);
      if (fourthRow == null) {
        break missingId;
      }

      // An inflated ViewStub is no longer in the tree, so binding a view after either stub has
      // been expanded fails here with that stub's id.
      id = R.id.dialog_gift_first_stub;
      ViewStub stubFirst = rootView.findViewById(R.id.dialog_gift_first_stub);
      if (stubFirst == null) {
        break missingId;
      }

      id = R.id.dialog_gift_second_stub;
      ViewStub stubSecond = rootView.findViewById(R.id.dialog_gift_second_stub);
      if (stubSecond == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_fifth_image;
      AppCompatImageView fifthImage = rootView.findViewById(R.id.dialog_audio_gift_fifth_image);
      if (fifthImage == null) {
        break missingId;
      }

      // None of the lookups check the root's own type, so if the given view is not a
      // ConstraintLayout this cast throws ClassCastException, and only after all children were
      // found.
      return new DialogAudioGiftBinding((ConstraintLayout) rootView, firstRow, firstImage,
          firstText, secondImage, secondText, loadingBar, banner, frameContainer, firstLayout,
          thirdText, thirdImage, secondLayout, firstRadio, secondRadio, thirdRadio, fourthRadio,
          thirdLayout, fourthText, fourthImage, tabLayout, fifthText, progressBar, secondRow,
          radioGroup, giftList, sixthText, thirdRow, fourthLayout, fifthLayout, fourthRow,
          stubFirst, stubSecond, fifthImage);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message shows
    // the layout entry name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise on bind's return value for
    // every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
