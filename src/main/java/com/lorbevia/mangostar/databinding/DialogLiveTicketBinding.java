/*
 * Wraps the dialog_live_ticket layout: fourteen views under a LinearLayout root, namely five
 * AppCompatButtons, eight AppCompatTextViews and one FrameLayout. inflate creates the tree and
 * passes its root to bind. bind looks up every id in alphabetical order of its resource name,
 * jumping to a single error path at the first gap. Only when all fourteen resolve does it call the
 * private constructor, so every public field is non-null afterward. All fields are final and never
 * reassigned.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/dialog_live_ticket.xml: its LinearLayout root and every child view with an id.
 */
public final class DialogLiveTicketBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the incoming view to LinearLayout, so a root of another class
   * fails before any child is searched.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton closeBtn;

  @NonNull
  public final AppCompatTextView couponDiscountTv;

  /**
   * The only FrameLayout in the binding. A view with this id of any other class fails the cast
   * during bind.
   */
  @NonNull
  public final FrameLayout couponLayout;

  @NonNull
  public final AppCompatTextView discountPriceTv;

  @NonNull
  public final AppCompatTextView jewelBalanceTv;

  @NonNull
  public final AppCompatTextView noCouponPriceTv;

  @NonNull
  public final AppCompatTextView originalPriceTv;

  @NonNull
  public final AppCompatButton payBtn;

  @NonNull
  public final AppCompatButton payWithoutCouponBtn;

  @NonNull
  public final AppCompatTextView periodHintTv;

  @NonNull
  public final AppCompatTextView priceTv;

  @NonNull
  public final AppCompatButton reportBtn;

  @NonNull
  public final AppCompatTextView titleTv;

  @NonNull
  public final AppCompatButton useCouponBtn;

  /**
   * The parameters follow the same alphabetical order as the lookups in bind. Eight of them share
   * the type AppCompatTextView and five share AppCompatButton, so the compiler cannot catch two
   * arguments in swapped places.
   */
  private DialogLiveTicketBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton closeBtn,
      @NonNull AppCompatTextView couponDiscountTv, @NonNull FrameLayout couponLayout,
      @NonNull AppCompatTextView discountPriceTv, @NonNull AppCompatTextView jewelBalanceTv,
      @NonNull AppCompatTextView noCouponPriceTv, @NonNull AppCompatTextView originalPriceTv,
      @NonNull AppCompatButton payBtn, @NonNull AppCompatButton payWithoutCouponBtn,
      @NonNull AppCompatTextView periodHintTv, @NonNull AppCompatTextView priceTv,
      @NonNull AppCompatButton reportBtn, @NonNull AppCompatTextView titleTv,
      @NonNull AppCompatButton useCouponBtn) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.couponDiscountTv = couponDiscountTv;
    this.couponLayout = couponLayout;
    this.discountPriceTv = discountPriceTv;
    this.jewelBalanceTv = jewelBalanceTv;
    this.noCouponPriceTv = noCouponPriceTv;
    this.originalPriceTv = originalPriceTv;
    this.payBtn = payBtn;
    this.payWithoutCouponBtn = payWithoutCouponBtn;
    this.periodHintTv = periodHintTv;
    this.priceTv = priceTv;
    this.reportBtn = reportBtn;
    this.titleTv = titleTv;
    this.useCouponBtn = useCouponBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root stays detached, and its layout_ attributes are not applied
    // as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is false so that the value handed to bind is the layout root itself.
    // When a parent is given, it still supplies the root's layout params.
    View root = inflater.inflate(R.layout.dialog_live_ticket, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiveTicketBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.close_btn;
      // Each findViewById result is cast to the declared variable type on assignment. A view with
      // the right id but the wrong class throws ClassCastException here, not the missing-view
      // error.
      AppCompatButton closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.coupon_discount_tv;
      AppCompatTextView couponDiscountTv = rootView.findViewById(id);
      if (couponDiscountTv == null) {
        break missingId;
      }

      id = R.id.coupon_layout;
      // findViewById searches the whole subtree, so coupon_layout is found wherever it sits below
      // the root. Views nested inside it are still searched from rootView.
      FrameLayout couponLayout = rootView.findViewById(id);
      if (couponLayout == null) {
        break missingId;
      }

      id = R.id.discount_price_tv;
      AppCompatTextView discountPriceTv = rootView.findViewById(id);
      if (discountPriceTv == null) {
        break missingId;
      }

      id = R.id.jewel_balance_tv;
      AppCompatTextView jewelBalanceTv = rootView.findViewById(id);
      if (jewelBalanceTv == null) {
        break missingId;
      }

      id = R.id.no_coupon_price_tv;
      AppCompatTextView noCouponPriceTv = rootView.findViewById(id);
      if (noCouponPriceTv == null) {
        break missingId;
      }

      id = R.id.original_price_tv;
      AppCompatTextView originalPriceTv = rootView.findViewById(id);
      if (originalPriceTv == null) {
        break missingId;
      }

      id = R.id.pay_btn;
      AppCompatButton payBtn = rootView.findViewById(id);
      if (payBtn == null) {
        break missingId;
      }

      id = R.id.pay_without_coupon_btn;
      AppCompatButton payWithoutCouponBtn = rootView.findViewById(id);
      if (payWithoutCouponBtn == null) {
        break missingId;
      }

      id = R.id.period_hint_tv;
      AppCompatTextView periodHintTv = rootView.findViewById(id);
      if (periodHintTv == null) {
        break missingId;
      }

      id = R.id.price_tv;
      AppCompatTextView priceTv = rootView.findViewById(id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.report_btn;
      AppCompatButton reportBtn = rootView.findViewById(id);
      if (reportBtn == null) {
        break missingId;
      }

      id = R.id.title_tv;
      AppCompatTextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.use_coupon_btn;
      AppCompatButton useCouponBtn = rootView.findViewById(id);
      if (useCouponBtn == null) {
        break missingId;
      }

      // The argument order must match the constructor exactly. With many arguments of one type, a
      // misplaced pair would compile and silently bind, for example, priceTv to the original price
      // view.
      return new DialogLiveTicketBinding((LinearLayout) rootView, closeBtn, couponDiscountTv,
          couponLayout, discountPriceTv, jewelBalanceTv, noCouponPriceTv, originalPriceTv, payBtn,
          payWithoutCouponBtn, periodHintTv, priceTv, reportBtn, titleTv, useCouponBtn);
    }
    // Only the first gap is reported. For example, with coupon_layout and title_tv both missing,
    // the break at coupon_layout leaves id there, so a layout with several missing ids surfaces
    // them one run at a time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
