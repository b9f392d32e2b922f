/*
 * Binds a FrameLayout-rooted layout that holds an inner ConstraintLayout, six frame-and-image
 * pairs, a lone image, a LinearLayoutCompat and two text views, all of them required. bind walks
 * seventeen IDs in a fixed order under the given root, stops at the first one findViewById cannot
 * resolve, and throws a NullPointerException naming it. Only when every view is found does it cast
 * the root and hand all the views to the private constructor. The fields are final, so a binding
 * always refers to the views that existed when bind ran.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class ItemHotCountryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found first in bind, so a layout missing it fails before any other lookup is tried.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * In bind, each frame is looked up immediately before the image with the same number.
   */
  @NonNull
  public final FrameLayout frameOne;

  @NonNull
  public final AppCompatImageView imageOne;

  @NonNull
  public final FrameLayout frameTwo;

  @NonNull
  public final AppCompatImageView imageTwo;

  @NonNull
  public final FrameLayout frameThree;

  @NonNull
  public final AppCompatImageView imageThree;

  /**
   * The only image bound without a frame lookup just before it; it directly follows imageThree.
   */
  @NonNull
  public final AppCompatImageView imageFour;

  @NonNull
  public final LinearLayoutCompat listLayout;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final FrameLayout frameFive;

  @NonNull
  public final AppCompatImageView imageFive;

  @NonNull
  public final FrameLayout frameSix;

  @NonNull
  public final AppCompatImageView imageSix;

  @NonNull
  public final FrameLayout frameSeven;

  @NonNull
  public final AppCompatImageView imageSeven;

  @NonNull
  public final AppCompatTextView countText;

  /**
   * Takes the eighteen views in the same order bind finds them, root first; bind is its only
   * caller.
   */
  private ItemHotCountryBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout container, @NonNull FrameLayout frameOne,
      @NonNull AppCompatImageView imageOne, @NonNull FrameLayout frameTwo,
      @NonNull AppCompatImageView imageTwo, @NonNull FrameLayout frameThree,
      @NonNull AppCompatImageView imageThree, @NonNull AppCompatImageView imageFour,
      @NonNull LinearLayoutCompat listLayout, @NonNull AppCompatTextView nameText,
      @NonNull FrameLayout frameFive, @NonNull AppCompatImageView imageFive,
      @NonNull FrameLayout frameSix, @NonNull AppCompatImageView imageSix,
      @NonNull FrameLayout frameSeven, @NonNull AppCompatImageView imageSeven,
      @NonNull AppCompatTextView countText) {
    this.rootView = rootView;
    this.container = container;
    this.frameOne = frameOne;
    this.imageOne = imageOne;
    this.frameTwo = frameTwo;
    this.imageTwo = imageTwo;
    this.frameThree = frameThree;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.listLayout = listLayout;
    this.nameText = nameText;
    this.frameFive = frameFive;
    this.imageFive = imageFive;
    this.frameSix = frameSix;
    this.imageSix = imageSix;
    this.frameSeven = frameSeven;
    this.imageSeven = imageSeven;
    this.countText = countText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Given an already inflated root, returns a binding whose seventeen child fields are all
   * non-null, or throws; it neither inflates nor attaches anything.
   */
  @NonNull
  public static ItemHotCountryBinding bind(@NonNull View rootView) {
    // Set before each lookup and read only on the failure path, where it picks the ID to report.
    int id;
    missingId: {
      id = R.id.item_hot_country_container;
      ConstraintLayout container = rootView.findViewById(R.id.item_hot_country_container);
      if (container == null) {
        break missingId;
      }

      id = R.id.fragment_rank_first_tab_frame;
      FrameLayout frameOne = rootView.findViewById(R.id.fragment_rank_first_tab_frame);
      if (frameOne == null) {
        break missingId;
      }

      id = R.id.fragment_rank_first_tab_icon;
      AppCompatImageView imageOne = rootView.findViewById(R.id.fragment_rank_first_tab_icon);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.item_hot_country_frame_two;
      FrameLayout frameTwo = rootView.findViewById(R.id.item_hot_country_frame_two);
      if (frameTwo == null) {
        break missingId;
      }

      id = R.id.fans_count_tv;
      // findViewById is generic, so the declared type drives an unchecked cast: if this ID
      // resolved to a view of another class, the assignment would throw ClassCastException rather
      // than break.
      AppCompatImageView imageTwo = rootView.findViewById(R.id.fans_count_tv);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.item_hot_country_frame_three;
      FrameLayout frameThree = rootView.findViewById(R.id.item_hot_country_frame_three);
      if (frameThree == null) {
        break missingId;
      }

      id = R.id.item_hot_country_image_three;
      AppCompatImageView imageThree = rootView.findViewById(R.id.item_hot_country_image_three);
      if (imageThree == null) {
        break missingId;
      }

      id = R.id.item_hot_country_image_four;
      AppCompatImageView imageFour = rootView.findViewById(R.id.item_hot_country_image_four);
      if (imageFour == null) {
        break missingId;
      }

      // findViewById searches the root and its descendants and returns the first match, so a
      // repeated ID binds whichever view comes first in that search.
      id = R.id.user_edit_country;
      LinearLayoutCompat listLayout = rootView.findViewById(R.id.user_edit_country);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.item_hot_country_name_text;
      AppCompatTextView nameText = rootView.findViewById(R.id.item_hot_country_name_text);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.fragment_rank_fourth_tab_frame;
      FrameLayout frameFive = rootView.findViewById(R.id.fragment_rank_fourth_tab_frame);
      if (frameFive == null) {
        break missingId;
      }

      id = R.id.fragment_rank_fourth_tab_icon;
      AppCompatImageView imageFive = rootView.findViewById(R.id.fragment_rank_fourth_tab_icon);
      if (imageFive == null) {
        break missingId;
      }

      id = R.id.fragment_rank_fifth_tab_frame;
      FrameLayout frameSix = rootView.findViewById(R.id.fragment_rank_fifth_tab_frame);
      if (frameSix == null) {
        break missingId;
      }

      id = R.id.fragment_rank_fifth_tab_icon;
      AppCompatImageView imageSix = rootView.findViewById(R.id.fragment_rank_fifth_tab_icon);
      if (imageSix == null) {
        break missingId;
      }

      id = R.id.frame_seven;
      FrameLayout frameSeven = rootView.findViewById(R.id.frame_seven);
      if (frameSeven == null) {
        break missingId;
      }

      id = R.id.image_seven;
      AppCompatImageView imageSeven = rootView.findViewById(R.id.image_seven);
      if (imageSeven == null) {
        break missingId;
      }

      // This is the last check; reaching the return below means all seventeen lookups returned
      // non-null views.
      id = R.id.item_hot_country_count_text;
      AppCompatTextView countText = rootView.findViewById(R.id.item_hot_country_count_text);
      if (countText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here, after the lookups; a root of another type throws
      // ClassCastException instead of the missing-view exception.
      return new ItemHotCountryBinding((FrameLayout) rootView, container, frameOne, imageOne,
          frameTwo, imageTwo, frameThree, imageThree, imageFour, listLayout, nameText, frameFive,
          imageFive, frameSix, imageSix, frameSeven, imageSeven, countText);
    }
    // Example: if frameSix is absent, the first twelve lookups pass, id is left at
    // R.id.fragment_rank_fifth_tab_frame, and its qualified resource name is appended to the
    // message; later IDs are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
