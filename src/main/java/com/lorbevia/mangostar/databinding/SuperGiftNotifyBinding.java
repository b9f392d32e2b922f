/*
 * Holds typed references to the twenty child views of the super_gift_notify layout: ten images,
 * five texts and five layouts. inflate builds the view tree from the layout resource and hands it
 * to bind. bind finds every child by id under the given root and passes them all to the private
 * constructor. bind can also be called directly on a tree that was inflated elsewhere. Each
 * reference is final and set once, so a binding describes one view tree for its whole life.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class SuperGiftNotifyBinding implements ViewBinding {
  /**
   * Outermost view of the layout, returned by getRoot as a LinearLayoutCompat so callers can use
   * it without casting.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView image1;

  /**
   * Found by the id img_avatar rather than an id following the super_gift_notify_imageN pattern,
   * so searching the layout by field name alone will not find it.
   */
  @NonNull
  public final AppCompatImageView image2;

  @NonNull
  public final AppCompatImageView image3;

  @NonNull
  public final AppCompatImageView image4;

  @NonNull
  public final AppCompatImageView image5;

  @NonNull
  public final AppCompatImageView image6;

  /**
   * Found by the id country_image, the other image whose id breaks the super_gift_notify_imageN
   * pattern.
   */
  @NonNull
  public final AppCompatImageView image7;

  @NonNull
  public final AppCompatImageView image8;

  @NonNull
  public final AppCompatImageView image9;

  @NonNull
  public final AppCompatImageView image10;

  @NonNull
  public final AppCompatTextView text1;

  @NonNull
  public final AppCompatTextView text2;

  @NonNull
  public final AppCompatTextView text3;

  @NonNull
  public final AppCompatTextView text4;

  @NonNull
  public final AppCompatTextView text5;

  @NonNull
  public final LinearLayoutCompat layout1;

  @NonNull
  public final LinearLayoutCompat layout2;

  @NonNull
  public final LinearLayoutCompat layout3;

  @NonNull
  public final LinearLayoutCompat layout4;

  @NonNull
  public final LinearLayoutCompat layout5;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is non-null
   * when it is stored.
   */
  private SuperGiftNotifyBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView image1, @NonNull AppCompatImageView image2,
      @NonNull AppCompatImageView image3, @NonNull AppCompatImageView image4,
      @NonNull AppCompatImageView image5, @NonNull AppCompatImageView image6,
      @NonNull AppCompatImageView image7, @NonNull AppCompatImageView image8,
      @NonNull AppCompatImageView image9, @NonNull AppCompatImageView image10,
      @NonNull AppCompatTextView text1, @NonNull AppCompatTextView text2,
      @NonNull AppCompatTextView text3, @NonNull AppCompatTextView text4,
      @NonNull AppCompatTextView text5, @NonNull LinearLayoutCompat layout1,
      @NonNull LinearLayoutCompat layout2, @NonNull LinearLayoutCompat layout3,
      @NonNull LinearLayoutCompat layout4, @NonNull LinearLayoutCompat layout5) {
    this.rootView = rootView;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.image5 = image5;
    this.image6 = image6;
    this.image7 = image7;
    this.image8 = image8;
    this.image9 = image9;
    this.image10 = image10;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.layout4 = layout4;
    this.layout5 = layout5;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates super_gift_notify with parent supplying layout parameters but attachToRoot false,
   * then adds the root to parent only when attachToParent is true. With attachToParent true,
   * parent must be non-null or addView throws NullPointerException. The returned binding's root is
   * the inflated view, not parent.
   */
  @NonNull
  public static SuperGiftNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.super_gift_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView and its descendants for each required id in field order, and the first null
   * result stops the search. With several views missing, only the earliest in this order is
   * reported. For example, if text3 and layout2 are both absent, image1 through text2 succeed,
   * text3 fails, and the message names super_gift_notify_text3.
   */
  @NonNull
  public static SuperGiftNotifyBinding bind(@NonNull View rootView) {
    // Looks up each required child; breaks out with the id of the first one that is missing.
    int id;
    // Every successful path returns from inside this block, so reaching the code after it means id
    // holds the resource id that was not found.
    missingId: {
      id = R.id.super_gift_notify_image1;
      AppCompatImageView image1 = rootView.findViewById(id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      AppCompatImageView image2 = rootView.findViewById(id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.super_gift_notify_image3;
      AppCompatImageView image3 = rootView.findViewById(id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.super_gift_notify_image4;
      AppCompatImageView image4 = rootView.findViewById(id);
      if (image4 == null) {
        break missingId;
      }

      id = R.id.super_gift_notify_image5;
      AppCompatImageView image5 = rootView.findViewById(id);
      if (image5 == null) {
        break missingId;
      }

      id = R.id.super_gift_notify_image6;
      AppCompatImageView image6 = rootView.findViewById(id);
      if (image6 == null) {
        break missingId;
      }

      id = R.id.country_image;
      AppCompatImageView image7 = rootView.findViewById(id);
      if (image7 == null) {
        break missingId;
      }

      id = R.id.super_gift_notify_image8;
      AppCompatImageView image8 = rootView.findViewById(id);
      if (image8 == null) {
        break missingId;
      }

      id = R.id.super_gift_notify_image9;
      AppCompatImageView image9 = rootView.findViewById(id);
      if (image9 == null) {
        break missingId;
      }

      id = R.id.super_gift_notify_image10;
      AppCompatImageView image10 = rootView.findViewById(id);
      if (image10 == null) {
        break missingId;
      }

      id = R.id.super_gift_notify_text1;
      AppCompatTextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.super_gift_notify_text2;
      AppCompatTextView text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.super_gift_notify_text3;
      AppCompatTextView text3 = rootView.findViewById(id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.super_gift_notify_text4;
      AppCompatTextView text4 = rootView.findViewById(id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.super_gift_notify_text5;
      AppCompatTextView text5 = rootView.findViewById(id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.super_gift_notify_layout1;
      LinearLayoutCompat layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.super_gift_notify_layout2;
      LinearLayoutCompat layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.super_gift_notify_layout3;
      LinearLayoutCompat layout3 = rootView.findViewById(id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.super_gift_notify_layout4;
      LinearLayoutCompat layout4 = rootView.findViewById(id);
      if (layout4 == null) {
        break missingId;
      }

      id = R.id.super_gift_notify_layout5;
      LinearLayoutCompat layout5 = rootView.findViewById(id);
      if (layout5 == null) {
        break missingId;
      }

      // The cast means bind throws ClassCastException when handed a tree whose root is not a
      // LinearLayoutCompat, even if all twenty children are present.
      return new SuperGiftNotifyBinding((LinearLayoutCompat) rootView, image1, image2, image3,
          image4, image5, image6, image7, image8, image9, image10, text1, text2, text3, text4, text5,
          layout1, layout2, layout3, layout4, layout5);
    }
    // getResourceName turns the numeric id into its package:type/entry name, for example one
    // ending in id/super_gift_notify_text3, so the message identifies the view by its layout name.
    // It throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as an unchecked NullPointerException, so callers are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
