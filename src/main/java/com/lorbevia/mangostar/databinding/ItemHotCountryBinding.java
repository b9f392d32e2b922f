package com.lorbevia.mangostar.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binds a hot-country item with seventeen required child views under a FrameLayout root; instances
 * come only from bind.
 */
public final class ItemHotCountryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout container;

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
   * Arguments are stored as given. Their order must match the field list, because most share a
   * type and a swapped pair still compiles.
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

  @NonNull
  public static ItemHotCountryBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id before the find, so the exception names the first absent view; later
    // views are not checked.
    missingId: {
      id = 2131296389;
      ConstraintLayout container = rootView.findViewById(2131296389);
      if (container == null) {
        break missingId;
      }

      id = 2131296736;
      FrameLayout frameOne = rootView.findViewById(2131296736);
      if (frameOne == null) {
        break missingId;
      }

      id = 2131296737;
      AppCompatImageView imageOne = rootView.findViewById(2131296737);
      if (imageOne == null) {
        break missingId;
      }

      id = 2131296739;
      FrameLayout frameTwo = rootView.findViewById(2131296739);
      if (frameTwo == null) {
        break missingId;
      }

      // imageTwo is checked after frameTwo even though its ID is lower, so the reported view
      // follows this order, not ID order.
      id = 2131296738;
      AppCompatImageView imageTwo = rootView.findViewById(2131296738);
      if (imageTwo == null) {
        break missingId;
      }

      id = 2131296740;
      FrameLayout frameThree = rootView.findViewById(2131296740);
      if (frameThree == null) {
        break missingId;
      }

      id = 2131296741;
      AppCompatImageView imageThree = rootView.findViewById(2131296741);
      if (imageThree == null) {
        break missingId;
      }

      id = 2131296742;
      AppCompatImageView imageFour = rootView.findViewById(2131296742);
      if (imageFour == null) {
        break missingId;
      }

      id = 2131296746;
      LinearLayoutCompat listLayout = rootView.findViewById(2131296746);
      if (listLayout == null) {
        break missingId;
      }

      id = 2131296747;
      AppCompatTextView nameText = rootView.findViewById(2131296747);
      if (nameText == null) {
        break missingId;
      }

      id = 2131296750;
      FrameLayout frameFive = rootView.findViewById(2131296750);
      if (frameFive == null) {
        break missingId;
      }

      id = 2131296751;
      AppCompatImageView imageFive = rootView.findViewById(2131296751);
      if (imageFive == null) {
        break missingId;
      }

      id = 2131296752;
      FrameLayout frameSix = rootView.findViewById(2131296752);
      if (frameSix == null) {
        break missingId;
      }

      id = 2131296753;
      AppCompatImageView imageSix = rootView.findViewById(2131296753);
      if (imageSix == null) {
        break missingId;
      }

      id = 2131296754;
      FrameLayout frameSeven = rootView.findViewById(2131296754);
      if (frameSeven == null) {
        break missingId;
      }

      id = 2131296755;
      AppCompatImageView imageSeven = rootView.findViewById(2131296755);
      if (imageSeven == null) {
        break missingId;
      }

      id = 2131297604;
      AppCompatTextView countText = rootView.findViewById(2131297604);
      if (countText == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a FrameLayout. It runs only after
      // all seventeen lookups succeed.
      return new ItemHotCountryBinding((FrameLayout) rootView, container, frameOne, imageOne,
          frameTwo, imageTwo, frameThree, imageThree, imageFour, listLayout, nameText, frameFive,
          imageFive, frameSix, imageSix, frameSeven, imageSeven, countText);
    }
    // getResourceName throws Resources.NotFoundException if id has no entry, and that exception
    // replaces the one below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
