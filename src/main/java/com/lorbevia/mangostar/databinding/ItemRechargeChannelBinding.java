/*
 * Binds the item_recharge_channel layout: under a LinearLayout root sit a badge image, a
 * FrameLayout container and text views for amount, currency and price. inflate produces the tree
 * and passes its root to bind; bind resolves the five children in a fixed order and builds the
 * binding only after all are found. A missing child is reported by resource name through a
 * NullPointerException, and the first one missing ends the search.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/item_recharge_channel.xml: its LinearLayout root and every child view with an
 * id.
 */
public final class ItemRechargeChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView firstChargeBadge;

  @NonNull
  public final FrameLayout itemContainer;

  @NonNull
  public final AppCompatTextView tvAmount;

  /**
   * tv_currency is looked up between tv_amount and tv_price, so when both the currency and price
   * views are missing the error names tv_currency.
   */
  @NonNull
  public final AppCompatTextView tvCurrency;

  @NonNull
  public final AppCompatTextView tvPrice;

  private ItemRechargeChannelBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView firstChargeBadge, @NonNull FrameLayout itemContainer,
      @NonNull AppCompatTextView tvAmount, @NonNull AppCompatTextView tvCurrency,
      @NonNull AppCompatTextView tvPrice) {
    this.rootView = rootView;
    this.firstChargeBadge = firstChargeBadge;
    this.itemContainer = itemContainer;
    this.tvAmount = tvAmount;
    this.tvCurrency = tvCurrency;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRechargeChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRechargeChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the new root because attach is false here; attaching separately via
    // addView keeps that root for bind. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_recharge_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRechargeChannelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Leaving this block by break bypasses the return, so control reaches the throw only when some
    // lookup returned null.
    missingId: {
      id = R.id.first_charge_badge;
      AppCompatImageView firstChargeBadge = rootView.findViewById(id);
      if (firstChargeBadge == null) {
        break missingId;
      }

      id = R.id.item_container;
      FrameLayout itemContainer = rootView.findViewById(id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      AppCompatTextView tvAmount = rootView.findViewById(id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_currency;
      AppCompatTextView tvCurrency = rootView.findViewById(id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.tv_price;
      AppCompatTextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      // This cast needs the root to be a LinearLayout and fails with ClassCastException otherwise.
      return new ItemRechargeChannelBinding((LinearLayout) rootView, firstChargeBadge,
          itemContainer, tvAmount, tvCurrency, tvPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
