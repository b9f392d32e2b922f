/*
 * Wraps the dialog_first_charge_reward layout: an AppCompatImageView and two AppCompatTextViews
 * under a LinearLayout root. inflate creates the view tree and defers to bind. bind resolves
 * iv_close, tv_amount and tv_recharge in that order and only then calls the private constructor. A
 * missing view ends the lookups early with a NullPointerException that names the absent id.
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
 * Binding for layout/dialog_first_charge_reward.xml: its LinearLayout root and every child view
 * with an id.
 */
public final class DialogFirstChargeRewardBinding implements ViewBinding {
  /**
   * Kept so getRoot can return the whole tree; bind casts the view it is given to LinearLayout to
   * produce it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatTextView tvAmount;

  @NonNull
  public final AppCompatTextView tvRecharge;

  private DialogFirstChargeRewardBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatTextView tvAmount,
      @NonNull AppCompatTextView tvRecharge) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvAmount = tvAmount;
    this.tvRecharge = tvRecharge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFirstChargeRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // The parentless form: the root stays unattached, and its layout_ attributes are not turned
    // into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFirstChargeRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here so the returned View is the root that bind must cast.
    // Any requested attachment happens on the next lines.
    View root = inflater.inflate(R.layout.dialog_first_charge_reward, parent, false);
    // parent has to be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFirstChargeRewardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.iv_close;
      AppCompatImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      // The generic findViewById result is cast to AppCompatTextView on assignment, so an id found
      // on a view of another class fails with ClassCastException.
      AppCompatTextView tvAmount = rootView.findViewById(id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_recharge;
      AppCompatTextView tvRecharge = rootView.findViewById(id);
      if (tvRecharge == null) {
        break missingId;
      }

      return new DialogFirstChargeRewardBinding((LinearLayout) rootView, ivClose, tvAmount,
          tvRecharge);
    }
    // For example, if iv_close exists but tv_amount does not, the break happens with id equal to
    // R.id.tv_amount, and tv_recharge is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
