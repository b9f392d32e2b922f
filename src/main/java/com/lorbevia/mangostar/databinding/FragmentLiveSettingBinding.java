/*
 * Collects references to a large set of widgets inside a hierarchy rooted at a ConstraintLayout.
 * These include library widgets such as Banner, SlidingTabLayout and ViewPager2, the app's own
 * VerifyCodeView, RecyclerViews, radio buttons and two ViewStubs. bind is the only place that
 * builds an instance. It walks the IDs in a fixed order, requires every one of them, and throws a
 * NullPointerException naming the first that is absent. After that, callers read widgets straight
 * from the public final fields, and getRoot returns the same root view. Nothing here configures
 * the widgets; adapters, listeners and content are left to the code holding the binding.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.VerifyCodeView;
import com.youth.banner.Banner;

/**
 * Every field is final and set once in the constructor, so the binding always refers to the
 * hierarchy it was built from, even after views are detached.
 */
public final class FragmentLiveSettingBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, as the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView textOne;

  @NonNull
  public final AppCompatTextView textTwo;

  @NonNull
  public final AppCompatImageView imageOne;

  @NonNull
  public final AppCompatImageButton buttonOne;

  @NonNull
  public final AppCompatImageView imageTwo;

  @NonNull
  public final AppCompatImageButton buttonTwo;

  @NonNull
  public final AppCompatImageView imageThree;

  @NonNull
  public final AppCompatImageButton buttonThree;

  @NonNull
  public final Banner banner;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final LinearLayoutCompat containerLayout;

  /**
   * Typed as the app's own widget, so the view found under verify_code must be a VerifyCodeView or
   * bind fails at the assignment with ClassCastException.
   */
  @NonNull
  public final VerifyCodeView verifyCode;

  @NonNull
  public final AppCompatRadioButton radioOne;

  @NonNull
  public final AppCompatRadioButton radioTwo;

  @NonNull
  public final AppCompatImageView imageFour;

  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final AppCompatImageView imageFive;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final AppCompatTextView textThree;

  @NonNull
  public final AppCompatTextView textFour;

  @NonNull
  public final AppCompatRadioButton radioThree;

  @NonNull
  public final RecyclerView recyclerOne;

  @NonNull
  public final AppCompatRadioButton radioFour;

  @NonNull
  public final RecyclerView recyclerTwo;

  @NonNull
  public final AppCompatEditText editText;

  /**
   * Inflating a ViewStub removes it from its parent. After that this field still points to the
   * detached stub, and calling inflate on it a second time throws IllegalStateException.
   */
  @NonNull
  public final ViewStub stubOne;

  @NonNull
  public final ViewStub stubTwo;

  @NonNull
  public final AppCompatTextView textFive;

  /**
   * Only copies references. The argument order is the same as the call at the end of bind, so the
   * two must change together.
   */
  private FragmentLiveSettingBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatTextView textOne, @NonNull AppCompatTextView textTwo,
      @NonNull AppCompatImageView imageOne, @NonNull AppCompatImageButton buttonOne,
      @NonNull AppCompatImageView imageTwo, @NonNull AppCompatImageButton buttonTwo,
      @NonNull AppCompatImageView imageThree, @NonNull AppCompatImageButton buttonThree,
      @NonNull Banner banner, @NonNull SlidingTabLayout tabLayout, @NonNull ViewPager2 pager,
      @NonNull LinearLayoutCompat containerLayout, @NonNull VerifyCodeView verifyCode,
      @NonNull AppCompatRadioButton radioOne, @NonNull AppCompatRadioButton radioTwo,
      @NonNull AppCompatImageView imageFour, @NonNull AppCompatCheckBox checkBox,
      @NonNull AppCompatImageView imageFive, @NonNull FrameLayout frameContainer,
      @NonNull AppCompatTextView textThree, @NonNull AppCompatTextView textFour,
      @NonNull AppCompatRadioButton radioThree, @NonNull RecyclerView recyclerOne,
      @NonNull AppCompatRadioButton radioFour, @NonNull RecyclerView recyclerTwo,
      @NonNull AppCompatEditText editText, @NonNull ViewStub stubOne, @NonNull ViewStub stubTwo,
      @NonNull RadioGroup radioGroup, @NonNull AppCompatTextView textFive) {
    this.rootLayout = rootLayout;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.imageOne = imageOne;
    this.buttonOne = buttonOne;
    this.imageTwo = imageTwo;
    this.buttonTwo = buttonTwo;
    this.imageThree = imageThree;
    this.buttonThree = buttonThree;
    this.banner = banner;
    this.tabLayout = tabLayout;
    this.pager = pager;
    this.containerLayout = containerLayout;
    this.verifyCode = verifyCode;
    this.radioOne = radioOne;
    this.radioTwo = radioTwo;
    this.imageFour = imageFour;
    this.checkBox = checkBox;
    this.imageFive = imageFive;
    this.frameContainer = frameContainer;
    this.textThree = textThree;
    this.textFour = textFour;
    this.radioThree = radioThree;
    this.recyclerOne = recyclerOne;
    this.radioFour = radioFour;
    this.recyclerTwo = recyclerTwo;
    this.editText = editText;
    this.stubOne = stubOne;
    this.stubTwo = stubTwo;
    this.textFive = textFive;
  }

  /**
   * Returns the stored root rather than looking it up again.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * findViewById searches rootView and all of its descendants and returns the first match for each
   * ID. Each result goes into a typed local, so a view with the right ID but an incompatible class
   * throws ClassCastException at that assignment instead of the missing-view error.
   */
  @NonNull
  public static FragmentLiveSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The order of the lookups decides which ID is reported when several are absent. For
      // example, a hierarchy lacking both banner and edit_text reports
      // fragment_live_setting_banner, because that lookup comes first.
      id = R.id.fragment_live_setting_text_one;
      AppCompatTextView textOne = rootView.findViewById(id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.fragment_live_setting_text_two;
      AppCompatTextView textTwo = rootView.findViewById(id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.fragment_live_setting_image_one;
      AppCompatImageView imageOne = rootView.findViewById(id);
      if (imageOne == null) {
        break missingId;
      }

      // IDs here mix prefixed names with short ones such as buttonOne and cover_image, but each is
      // required the same way: an absent one leaves the block with id set to it.
      id = R.id.buttonOne;
      AppCompatImageButton buttonOne = rootView.findViewById(id);
      if (buttonOne == null) {
        break missingId;
      }

      id = R.id.cover_image;
      AppCompatImageView imageTwo = rootView.findViewById(id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.buttonTwo;
      AppCompatImageButton buttonTwo = rootView.findViewById(id);
      if (buttonTwo == null) {
        break missingId;
      }

      id = R.id.fragment_live_setting_image_three;
      AppCompatImageView imageThree = rootView.findViewById(id);
      if (imageThree == null) {
        break missingId;
      }

      id = R.id.buttonThree;
      AppCompatImageButton buttonThree = rootView.findViewById(id);
      if (buttonThree == null) {
        break missingId;
      }

      id = R.id.fragment_live_setting_banner;
      Banner banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.fragment_live_setting_tab_layout;
      SlidingTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.fragment_live_setting_pager;
      ViewPager2 pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.container_layout;
      LinearLayoutCompat containerLayout = rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.verify_code;
      VerifyCodeView verifyCode = rootView.findViewById(id);
      if (verifyCode == null) {
        break missingId;
      }

      id = R.id.radioOne;
      AppCompatRadioButton radioOne = rootView.findViewById(id);
      if (radioOne == null) {
        break missingId;
      }

      id = R.id.radioTwo;
      AppCompatRadioButton radioTwo = rootView.findViewById(id);
      if (radioTwo == null) {
        break missingId;
      }

      id = R.id.imageFour;
      AppCompatImageView imageFour = rootView.findViewById(id);
      if (imageFour == null) {
        break missingId;
      }

      id = R.id.check_box;
      AppCompatCheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.fragment_live_setting_image_five;
      AppCompatImageView imageFive = rootView.findViewById(id);
      if (imageFive == null) {
        break missingId;
      }

      id = R.id.frameContainer;
      FrameLayout frameContainer = rootView.findViewById(id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.fragment_live_setting_text_three;
      AppCompatTextView textThree = rootView.findViewById(id);
      if (textThree == null) {
        break missingId;
      }

      id = R.id.textFour;
      AppCompatTextView textFour = rootView.findViewById(id);
      if (textFour == null) {
        break missingId;
      }

      id = R.id.radioThree;
      AppCompatRadioButton radioThree = rootView.findViewById(id);
      if (radioThree == null) {
        break missingId;
      }

      id = R.id.fragment_live_setting_recycler_one;
      RecyclerView recyclerOne = rootView.findViewById(id);
      if (recyclerOne == null) {
        break missingId;
      }

      id = R.id.radioFour;
      AppCompatRadioButton radioFour = rootView.findViewById(id);
      if (radioFour == null) {
        break missingId;
      }

      id = R.id.fragment_live_setting_recycler_two;
      RecyclerView recyclerTwo = rootView.findViewById(id);
      if (recyclerTwo == null) {
        break missingId;
      }

      id = R.id.fragment_live_setting_edit_text;
      AppCompatEditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      // A ViewStub is found only while it is still in the hierarchy. Once a stub has been inflated
      // it removes itself, so calling bind again on the same hierarchy afterwards fails at this
      // ID.
      id = R.id.fragment_live_setting_stub_one;
      ViewStub stubOne = rootView.findViewById(id);
      if (stubOne == null) {
        break missingId;
      }

      id = R.id.fragment_live_setting_stub_two;
      ViewStub stubTwo = rootView.findViewById(id);
      if (stubTwo == null) {
        break missingId;
      }

      id = R.id.fragment_live_setting_radio_group;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.fragment_live_setting_text_five;
      AppCompatTextView textFive = rootView.findViewById(id);
      if (textFive == null) {
        break missingId;
      }

      // The root cast happens only after every lookup has succeeded, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new FragmentLiveSettingBinding((ConstraintLayout) rootView, textOne, textTwo,
          imageOne, buttonOne, imageTwo, buttonTwo, imageThree, buttonThree, banner, tabLayout,
          pager, containerLayout, verifyCode, radioOne, radioTwo, imageFour, checkBox, imageFive,
          frameContainer, textThree, textFour, radioThree, recyclerOne, radioFour, recyclerTwo,
          editText, stubOne, stubTwo, radioGroup, textFive);
    }
    // getResourceName renders the ID as package:type/entry, so a missing stub two, for example,
    // gives a message ending in id/fragment_live_setting_stub_two.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
