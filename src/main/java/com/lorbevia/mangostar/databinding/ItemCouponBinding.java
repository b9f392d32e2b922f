/*
 * Binds the item_coupon layout, keeping its LinearLayout root and nine required children (one
 * image view and eight text views) as final fields. The inflate overloads create the view tree and
 * pass it to bind. bind looks each child up in a fixed order and throws, naming the first id it
 * cannot find. Once built, the fields never change, so the binding serves one inflated tree.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/item_coupon.xml: its LinearLayout root and every child view with an id.
 */
public final class ItemCouponBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final AppCompatTextView tvDiscount;

  @NonNull
  public final AppCompatTextView tvDiscountLabel;

  @NonNull
  public final AppCompatTextView tvExpired;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvPeriod;

  @NonNull
  public final AppCompatTextView tvRemark;

  @NonNull
  public final AppCompatTextView tvUse;

  @NonNull
  public final AppCompatTextView tvUsedTime;

  /**
   * Eight of the parameters share the type AppCompatTextView, so the argument order in bind is the
   * only thing tying each field to its id; reordering either list silently swaps views.
   */
  private ItemCouponBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivBg,
      @NonNull AppCompatTextView tvDiscount, @NonNull AppCompatTextView tvDiscountLabel,
      @NonNull AppCompatTextView tvExpired, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvPeriod, @NonNull AppCompatTextView tvRemark,
      @NonNull AppCompatTextView tvUse, @NonNull AppCompatTextView tvUsedTime) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.tvDiscount = tvDiscount;
    this.tvDiscountLabel = tvDiscountLabel;
    this.tvExpired = tvExpired;
    this.tvName = tvName;
    this.tvPeriod = tvPeriod;
    this.tvRemark = tvRemark;
    this.tvUse = tvUse;
    this.tvUsedTime = tvUsedTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for building the root's LayoutParams; the root is
    // not attached here.
    View root = inflater.inflate(R.layout.item_coupon, parent, false);
    // Attaching is done by hand so the method can return the binding; a true flag with a null
    // parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCouponBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // For example, when tv_period is absent, the five lookups before it succeed, the sixth breaks
    // here with id equal to R.id.tv_period, and tv_remark, tv_use and tv_used_time are never
    // searched.
    missingId: {
      id = R.id.iv_bg;
      AppCompatImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      AppCompatTextView tvDiscount = rootView.findViewById(id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_discount_label;
      AppCompatTextView tvDiscountLabel = rootView.findViewById(id);
      if (tvDiscountLabel == null) {
        break missingId;
      }

      id = R.id.tv_expired;
      AppCompatTextView tvExpired = rootView.findViewById(id);
      if (tvExpired == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_period;
      AppCompatTextView tvPeriod = rootView.findViewById(id);
      if (tvPeriod == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      AppCompatTextView tvRemark = rootView.findViewById(id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tv_use;
      AppCompatTextView tvUse = rootView.findViewById(id);
      if (tvUse == null) {
        break missingId;
      }

      id = R.id.tv_used_time;
      AppCompatTextView tvUsedTime = rootView.findViewById(id);
      if (tvUsedTime == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new ItemCouponBinding((LinearLayout) rootView, ivBg, tvDiscount, tvDiscountLabel,
          tvExpired, tvName, tvPeriod, tvRemark, tvUse, tvUsedTime);
    }
    // The failing id is turned into its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
