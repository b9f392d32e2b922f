/*
 * Binds the header_rank_top layout, which is inflated straight into a caller's parent rather than
 * under a root of its own. inflate requires a non-null parent, attaches the layout's views to it,
 * and then binds against that parent, so the binding's root is the parent itself. bind looks up
 * twenty-two required child views in a fixed order. It stops at the first missing one and throws
 * with its resource name; otherwise every view it found is passed to the constructor and exposed
 * as a public final field.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.opensource.svgaplayer.SVGAImageView;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.svgaview.SuperSvgaImageView;

public final class HeaderRankTopBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever view reached bind, which for inflate is the
   * caller's parent; getRoot hands it back unchanged.
   */
  @NonNull
  private final View rootView;

  /**
   * Each of First, Second and Third gets a SuperSvgaImageView, an SVGAImageView, an image view, a
   * LinearLayoutCompat and a description text view.
   */
  @NonNull
  public final AppCompatImageView ivFirst;

  @NonNull
  public final AppCompatImageView ivSecond;

  @NonNull
  public final AppCompatImageView ivThird;

  @NonNull
  public final LinearLayoutCompat llFirst;

  @NonNull
  public final LinearLayoutCompat llSecond;

  @NonNull
  public final LinearLayoutCompat llThird;

  @NonNull
  public final SuperSvgaImageView mSvgaImageViewFirst;

  @NonNull
  public final SuperSvgaImageView mSvgaImageViewSecond;

  @NonNull
  public final SuperSvgaImageView mSvgaImageViewThird;

  @NonNull
  public final SVGAImageView svgImageViewFirst;

  @NonNull
  public final SVGAImageView svgImageViewSecond;

  @NonNull
  public final SVGAImageView svgImgageViewThird;

  @NonNull
  public final AppCompatTextView tvDescribeFirst;

  @NonNull
  public final AppCompatTextView tvDescribeSecond;

  @NonNull
  public final AppCompatTextView tvDescribeThird;

  /**
   * Six text views share the tvDiamondOrMoney prefix, and bind matches each one to its own id.
   */
  @NonNull
  public final AppCompatTextView tvDiamondOrMoneyFirst;

  @NonNull
  public final AppCompatTextView tvDiamondOrMoneyFour;

  @NonNull
  public final AppCompatTextView tvDiamondOrMoneyFum;

  @NonNull
  public final AppCompatTextView tvDiamondOrMoneyNine;

  @NonNull
  public final AppCompatTextView tvDiamondOrMoneySecond;

  @NonNull
  public final AppCompatTextView tvDiamondOrMoneySeven;

  /**
   * Declared as a plain View, so bind accepts a view of any class under the view_placeholder id.
   */
  @NonNull
  public final View viewPlaceholder;

  /**
   * Called only from bind, after every argument has been found, so each field is non-null from
   * construction on.
   */
  private HeaderRankTopBinding(@NonNull View rootView, @NonNull AppCompatImageView ivFirst,
      @NonNull AppCompatImageView ivSecond, @NonNull AppCompatImageView ivThird,
      @NonNull LinearLayoutCompat llFirst, @NonNull LinearLayoutCompat llSecond,
      @NonNull LinearLayoutCompat llThird, @NonNull SuperSvgaImageView mSvgaImageViewFirst,
      @NonNull SuperSvgaImageView mSvgaImageViewSecond,
      @NonNull SuperSvgaImageView mSvgaImageViewThird, @NonNull SVGAImageView svgImageViewFirst,
      @NonNull SVGAImageView svgImageViewSecond, @NonNull SVGAImageView svgImgageViewThird,
      @NonNull AppCompatTextView tvDescribeFirst, @NonNull AppCompatTextView tvDescribeSecond,
      @NonNull AppCompatTextView tvDescribeThird,
      @NonNull AppCompatTextView tvDiamondOrMoneyFirst,
      @NonNull AppCompatTextView tvDiamondOrMoneyFour,
      @NonNull AppCompatTextView tvDiamondOrMoneyFum,
      @NonNull AppCompatTextView tvDiamondOrMoneyNine,
      @NonNull AppCompatTextView tvDiamondOrMoneySecond,
      @NonNull AppCompatTextView tvDiamondOrMoneySeven, @NonNull View viewPlaceholder) {
    this.rootView = rootView;
    this.ivFirst = ivFirst;
    this.ivSecond = ivSecond;
    this.ivThird = ivThird;
    this.llFirst = llFirst;
    this.llSecond = llSecond;
    this.llThird = llThird;
    this.mSvgaImageViewFirst = mSvgaImageViewFirst;
    this.mSvgaImageViewSecond = mSvgaImageViewSecond;
    this.mSvgaImageViewThird = mSvgaImageViewThird;
    this.svgImageViewFirst = svgImageViewFirst;
    this.svgImageViewSecond = svgImageViewSecond;
    this.svgImgageViewThird = svgImgageViewThird;
    this.tvDescribeFirst = tvDescribeFirst;
    this.tvDescribeSecond = tvDescribeSecond;
    this.tvDescribeThird = tvDescribeThird;
    this.tvDiamondOrMoneyFirst = tvDiamondOrMoneyFirst;
    this.tvDiamondOrMoneyFour = tvDiamondOrMoneyFour;
    this.tvDiamondOrMoneyFum = tvDiamondOrMoneyFum;
    this.tvDiamondOrMoneyNine = tvDiamondOrMoneyNine;
    this.tvDiamondOrMoneySecond = tvDiamondOrMoneySecond;
    this.tvDiamondOrMoneySeven = tvDiamondOrMoneySeven;
    this.viewPlaceholder = viewPlaceholder;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderRankTopBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check fails with a clear message before inflate runs, since this layout cannot
    // be placed without a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate with a non-null parent attaches the layout's top
    // views to parent. The returned view is ignored, and bind then runs on parent.
    inflater.inflate(R.layout.header_rank_top, parent);
    // Binding against parent means findViewById searches all of parent's children, including any
    // added before this call, and takes the first match for each id.
    return bind(parent);
  }

  /**
   * Each lookup sets id before calling findViewById, so on failure id names the exact view that
   * broke the chain, and the later lookups are skipped.
   */
  @NonNull
  public static HeaderRankTopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_first;
      AppCompatImageView ivFirst = rootView.findViewById(id);
      if (ivFirst == null) {
        break missingId;
      }

      // The order of the lookups decides which id is reported: if iv_second and tv_describe_first
      // are both absent, the exception names iv_second because it is checked first.
      id = R.id.iv_second;
      AppCompatImageView ivSecond = rootView.findViewById(id);
      if (ivSecond == null) {
        break missingId;
      }

      id = R.id.iv_third;
      AppCompatImageView ivThird = rootView.findViewById(id);
      if (ivThird == null) {
        break missingId;
      }

      id = R.id.ll_first;
      LinearLayoutCompat llFirst = rootView.findViewById(id);
      if (llFirst == null) {
        break missingId;
      }

      id = R.id.ll_second;
      LinearLayoutCompat llSecond = rootView.findViewById(id);
      if (llSecond == null) {
        break missingId;
      }

      id = R.id.ll_third;
      LinearLayoutCompat llThird = rootView.findViewById(id);
      if (llThird == null) {
        break missingId;
      }

      id = R.id.mSvgaImageViewFirst;
      SuperSvgaImageView mSvgaImageViewFirst = rootView.findViewById(id);
      if (mSvgaImageViewFirst == null) {
        break missingId;
      }

      id = R.id.mSvgaImageViewSecond;
      SuperSvgaImageView mSvgaImageViewSecond = rootView.findViewById(id);
      if (mSvgaImageViewSecond == null) {
        break missingId;
      }

      id = R.id.mSvgaImageViewThird;
      SuperSvgaImageView mSvgaImageViewThird = rootView.findViewById(id);
      if (mSvgaImageViewThird == null) {
        break missingId;
      }

      // The SVGAImageView lookups come after the SuperSvgaImageView ones; both sets must resolve
      // before the binding can be built.
      id = R.id.svg_image_view_first;
      SVGAImageView svgImageViewFirst = rootView.findViewById(id);
      if (svgImageViewFirst == null) {
        break missingId;
      }

      id = R.id.svg_image_view_second;
      SVGAImageView svgImageViewSecond = rootView.findViewById(id);
      if (svgImageViewSecond == null) {
        break missingId;
      }

      id = R.id.svg_imgage_view_third;
      SVGAImageView svgImgageViewThird = rootView.findViewById(id);
      if (svgImgageViewThird == null) {
        break missingId;
      }

      id = R.id.tv_describe_first;
      AppCompatTextView tvDescribeFirst = rootView.findViewById(id);
      if (tvDescribeFirst == null) {
        break missingId;
      }

      id = R.id.tv_describe_second;
      AppCompatTextView tvDescribeSecond = rootView.findViewById(id);
      if (tvDescribeSecond == null) {
        break missingId;
      }

      id = R.id.tv_describe_third;
      AppCompatTextView tvDescribeThird = rootView.findViewById(id);
      if (tvDescribeThird == null) {
        break missingId;
      }

      // The six amount views are checked in alphabetical id order: first, four, fum, nine, second,
      // seven.
      id = R.id.tv_diamond_or_money_first;
      AppCompatTextView tvDiamondOrMoneyFirst = rootView.findViewById(id);
      if (tvDiamondOrMoneyFirst == null) {
        break missingId;
      }

      id = R.id.tv_diamond_or_money_four;
      AppCompatTextView tvDiamondOrMoneyFour = rootView.findViewById(id);
      if (tvDiamondOrMoneyFour == null) {
        break missingId;
      }

      id = R.id.tv_diamond_or_money_fum;
      AppCompatTextView tvDiamondOrMoneyFum = rootView.findViewById(id);
      if (tvDiamondOrMoneyFum == null) {
        break missingId;
      }

      id = R.id.tv_diamond_or_money_nine;
      AppCompatTextView tvDiamondOrMoneyNine = rootView.findViewById(id);
      if (tvDiamondOrMoneyNine == null) {
        break missingId;
      }

      id = R.id.tv_diamond_or_money_second;
      AppCompatTextView tvDiamondOrMoneySecond = rootView.findViewById(id);
      if (tvDiamondOrMoneySecond == null) {
        break missingId;
      }

      id = R.id.tv_diamond_or_money_seven;
      AppCompatTextView tvDiamondOrMoneySeven = rootView.findViewById(id);
      if (tvDiamondOrMoneySeven == null) {
        break missingId;
      }

      // This is the last required view; finding it means every lookup succeeded and the binding
      // can be created.
      id = R.id.view_placeholder;
      View viewPlaceholder = rootView.findViewById(id);
      if (viewPlaceholder == null) {
        break missingId;
      }

      // rootView is passed without a cast, so unlike the ConstraintLayout and RelativeLayout
      // bindings, this root may be any View type.
      return new HeaderRankTopBinding(rootView, ivFirst, ivSecond, ivThird, llFirst, llSecond,
          llThird, mSvgaImageViewFirst, mSvgaImageViewSecond, mSvgaImageViewThird,
          svgImageViewFirst, svgImageViewSecond, svgImgageViewThird, tvDescribeFirst,
          tvDescribeSecond, tvDescribeThird, tvDiamondOrMoneyFirst, tvDiamondOrMoneyFour,
          tvDiamondOrMoneyFum, tvDiamondOrMoneyNine, tvDiamondOrMoneySecond, tvDiamondOrMoneySeven,
          viewPlaceholder);
    }
    // getResourceName turns the numeric id into its full resource name for the message, so a
    // missing view_placeholder yields a message ending in that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
