/*
 * Holds direct references to the views of the dialog_gift layout so callers can reach them without
 * repeated id searches. Callers get an instance only through inflate, which builds the view tree
 * and hands it to bind, or through bind on a tree they already have. bind searches the tree for
 * each required id in a fixed order and stops at the first one that is absent, throwing with that
 * id's resource name. When all are present, bind passes them to the private constructor, which
 * keeps twenty of them as public final fields along with the root.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.youth.banner.Banner;

/**
 * The class is final and its constructor private, so every instance comes out of bind with each
 * field set to a view found in one tree.
 */
public final class DialogGiftBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot; bind casts the passed view to
   * ConstraintLayout, so the layout's top element must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView firstText;

  @NonNull
  public final AppCompatTextView secondText;

  /**
   * Found under loading_bar; this is a different view from progressBar, which bind finds under
   * progress_bar.
   */
  @NonNull
  public final ProgressBar firstProgressBar;

  @NonNull
  public final Banner banner;

  @NonNull
  public final AppCompatTextView thirdText;

  @NonNull
  public final AppCompatImageView firstImage;

  @NonNull
  public final AppCompatRadioButton firstRadioButton;

  @NonNull
  public final AppCompatRadioButton secondRadioButton;

  @NonNull
  public final AppCompatRadioButton thirdRadioButton;

  @NonNull
  public final AppCompatRadioButton fourthRadioButton;

  @NonNull
  public final AppCompatTextView fourthText;

  @NonNull
  public final AppCompatImageView secondImage;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayoutCompat secondLinearLayout;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final LinearLayoutCompat thirdLinearLayout;

  /**
   * A ViewStub removes itself from its parent when inflated, so this field keeps pointing at the
   * stub rather than at the view it inflates.
   */
  @NonNull
  public final ViewStub firstStub;

  @NonNull
  public final ViewStub secondStub;

  @NonNull
  public final AppCompatImageView thirdImage;

  /**
   * Receives every view bind found, in bind's lookup order, but keeps no field for
   * firstLinearLayout or the three ConstraintLayout arguments; those views only have to exist.
   */
  private DialogGiftBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat firstLinearLayout, @NonNull AppCompatTextView firstText,
      @NonNull AppCompatTextView secondText, @NonNull ProgressBar firstProgressBar,
      @NonNull Banner banner, @NonNull ConstraintLayout firstConstraintLayout,
      @NonNull AppCompatTextView thirdText, @NonNull AppCompatImageView firstImage,
      @NonNull AppCompatRadioButton firstRadioButton, @NonNull AppCompatRadioButton secondRadioButton,
      @NonNull AppCompatRadioButton thirdRadioButton, @NonNull AppCompatRadioButton fourthRadioButton,
      @NonNull AppCompatTextView fourthText, @NonNull AppCompatImageView secondImage,
      @NonNull SlidingTabLayout tabLayout, @NonNull ProgressBar progressBar,
      @NonNull LinearLayoutCompat secondLinearLayout, @NonNull RadioGroup radioGroup,
      @NonNull ConstraintLayout secondConstraintLayout, @NonNull ConstraintLayout thirdConstraintLayout,
      @NonNull LinearLayoutCompat thirdLinearLayout, @NonNull ViewStub firstStub,
      @NonNull ViewStub secondStub, @NonNull AppCompatImageView thirdImage) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.firstProgressBar = firstProgressBar;
    this.banner = banner;
    this.thirdText = thirdText;
    this.firstImage = firstImage;
    this.firstRadioButton = firstRadioButton;
    this.secondRadioButton = secondRadioButton;
    this.thirdRadioButton = thirdRadioButton;
    this.fourthRadioButton = fourthRadioButton;
    this.fourthText = fourthText;
    this.secondImage = secondImage;
    this.tabLayout = tabLayout;
    this.progressBar = progressBar;
    this.secondLinearLayout = secondLinearLayout;
    this.radioGroup = radioGroup;
    this.thirdLinearLayout = thirdLinearLayout;
    this.firstStub = firstStub;
    this.secondStub = secondStub;
    this.thirdImage = thirdImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout instance bind received, so showing it shows every view the
    // fields refer to.
    return rootView;
  }

  @NonNull
  public static DialogGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to resolve against, and the
    // caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView afterwards keeps inflate returning the layout root instead
    // of the parent, so bind always receives the dialog_gift root.
    View root = inflater.inflate(R.layout.dialog_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGiftBinding bind(@NonNull View rootView) {
    // Leaving this block early means the view with the current id is missing.
    int id;
    // The label lets each failed lookup jump past the return to the throw below, with id still
    // holding the id that failed.
    missingId: {
      // Lookups run in this fixed order and the first null wins: if both loading_bar and
      // trailing_image were absent, id would still be loading_bar at the break, so only that name
      // appears in the message.
      id = R.id.dialog_gift_first_linear_layout;
      LinearLayoutCompat firstLinearLayout = (LinearLayoutCompat) rootView.findViewById(id);
      if (firstLinearLayout == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_first_text;
      AppCompatTextView firstText = (AppCompatTextView) rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_second_text;
      AppCompatTextView secondText = (AppCompatTextView) rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.loading_bar;
      ProgressBar firstProgressBar = (ProgressBar) rootView.findViewById(id);
      if (firstProgressBar == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_banner;
      Banner banner = (Banner) rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.dialog_gift_first_constraint_layout;
      ConstraintLayout firstConstraintLayout = (ConstraintLayout) rootView.findViewById(id);
      if (firstConstraintLayout == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_third_text;
      AppCompatTextView thirdText = (AppCompatTextView) rootView.findViewById(id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.item_guardian_badge_image;
      AppCompatImageView firstImage = (AppCompatImageView) rootView.findViewById(id);
      if (firstImage == null) {
        break missingId;
      }

      // Each of the four radio buttons is looked up separately, alongside radioGroup, so callers
      // can reach any one button without going through the group.
      id = R.id.dialog_audio_gift_first_radio;
      AppCompatRadioButton firstRadioButton = (AppCompatRadioButton) rootView.findViewById(id);
      if (firstRadioButton == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_second_radio;
      AppCompatRadioButton secondRadioButton = (AppCompatRadioButton) rootView.findViewById(id);
      if (secondRadioButton == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_third_radio;
      AppCompatRadioButton thirdRadioButton = (AppCompatRadioButton) rootView.findViewById(id);
      if (thirdRadioButton == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_fourth_radio;
      AppCompatRadioButton fourthRadioButton = (AppCompatRadioButton) rootView.findViewById(id);
      if (fourthRadioButton == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_fourth_text;
      AppCompatTextView fourthText = (AppCompatTextView) rootView.findViewById(id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.trailing_image;
      AppCompatImageView secondImage = (AppCompatImageView) rootView.findViewById(id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_tab_layout;
      SlidingTabLayout tabLayout = (SlidingTabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.dialog_gift_second_linear_layout;
      LinearLayoutCompat secondLinearLayout = (LinearLayoutCompat) rootView.findViewById(id);
      if (secondLinearLayout == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_radio_group;
      RadioGroup radioGroup = (RadioGroup) rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_fourth_layout;
      ConstraintLayout secondConstraintLayout = (ConstraintLayout) rootView.findViewById(id);
      if (secondConstraintLayout == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_fifth_layout;
      ConstraintLayout thirdConstraintLayout = (ConstraintLayout) rootView.findViewById(id);
      if (thirdConstraintLayout == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_fourth_row;
      LinearLayoutCompat thirdLinearLayout = (LinearLayoutCompat) rootView.findViewById(id);
      if (thirdLinearLayout == null) {
        break missingId;
      }

      // After a stub is inflated it is no longer in the tree, so a later bind on this root finds
      // the stub id only if some other view carries it.
      id = R.id.dialog_gift_first_stub;
      ViewStub firstStub = (ViewStub) rootView.findViewById(id);
      if (firstStub == null) {
        break missingId;
      }

      id = R.id.dialog_gift_second_stub;
      ViewStub secondStub = (ViewStub) rootView.findViewById(id);
      if (secondStub == null) {
        break missingId;
      }

      id = R.id.dialog_audio_gift_fifth_image;
      AppCompatImageView thirdImage = (AppCompatImageView) rootView.findViewById(id);
      if (thirdImage == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups returned non-null; the root cast runs last,
      // after the child lookups.
      return new DialogGiftBinding((ConstraintLayout) rootView, firstLinearLayout, firstText,
          secondText, firstProgressBar, banner, firstConstraintLayout, thirdText, firstImage,
          firstRadioButton, secondRadioButton, thirdRadioButton, fourthRadioButton, fourthText,
          secondImage, tabLayout, progressBar, secondLinearLayout, radioGroup,
          secondConstraintLayout, thirdConstraintLayout, thirdLinearLayout, firstStub, secondStub,
          thirdImage);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view by its XML id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, so callers catching failures from bind must
    // expect that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
