/*
 * Gives typed references to the views of the VIP screen: one avatar, a badge image, four text
 * views and a long run of buttons. inflate builds the layout and passes its root to bind, which
 * looks up each id in turn and hands the results to the private constructor. Since bind checks
 * each view before construction, every field of a returned binding is non-null. A missing id stops
 * binding with a NullPointerException naming that id, and no partial binding is returned.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.AvatarView;

/**
 * Binding for layout/activity_vip_new.xml: its LinearLayout root and every child view with an id.
 */
public final class ActivityVipNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final AppCompatButton bubblesButton;

  @NonNull
  public final AppCompatButton buyButton;

  @NonNull
  public final AppCompatButton carButton;

  @NonNull
  public final AppCompatButton closeButton;

  @NonNull
  public final AppCompatTextView daysText;

  @NonNull
  public final AppCompatButton defenceButton;

  @NonNull
  public final AppCompatImageView diamondBadge;

  @NonNull
  public final AppCompatButton diamondButton;

  @NonNull
  public final AppCompatButton effectButton;

  @NonNull
  public final AppCompatButton frameButton;

  @NonNull
  public final AppCompatButton giftButton;

  @NonNull
  public final AppCompatButton guestLiveButton;

  @NonNull
  public final AppCompatTextView jewelText;

  @NonNull
  public final AppCompatButton medalButton;

  @NonNull
  public final AppCompatTextView notPurchasedView;

  @NonNull
  public final AppCompatButton profileButton;

  @NonNull
  public final AppCompatButton renewButton;

  @NonNull
  public final AppCompatButton seatButton;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final AppCompatButton storeButton;

  @NonNull
  public final AppCompatButton upgradeButton;

  /**
   * Most parameters share the type AppCompatButton, so the compiler cannot catch two swapped
   * arguments. The order here must match the call in bind field by field, or a button field would
   * point at the wrong view.
   */
  private ActivityVipNewBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatarView,
      @NonNull AppCompatButton bubblesButton, @NonNull AppCompatButton buyButton,
      @NonNull AppCompatButton carButton, @NonNull AppCompatButton closeButton,
      @NonNull AppCompatTextView daysText, @NonNull AppCompatButton defenceButton,
      @NonNull AppCompatImageView diamondBadge, @NonNull AppCompatButton diamondButton,
      @NonNull AppCompatButton effectButton, @NonNull AppCompatButton frameButton,
      @NonNull AppCompatButton giftButton, @NonNull AppCompatButton guestLiveButton,
      @NonNull AppCompatTextView jewelText, @NonNull AppCompatButton medalButton,
      @NonNull AppCompatTextView notPurchasedView, @NonNull AppCompatButton profileButton,
      @NonNull AppCompatButton renewButton, @NonNull AppCompatButton seatButton,
      @NonNull AppCompatTextView statusText, @NonNull AppCompatButton storeButton,
      @NonNull AppCompatButton upgradeButton) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.bubblesButton = bubblesButton;
    this.buyButton = buyButton;
    this.carButton = carButton;
    this.closeButton = closeButton;
    this.daysText = daysText;
    this.defenceButton = defenceButton;
    this.diamondBadge = diamondBadge;
    this.diamondButton = diamondButton;
    this.effectButton = effectButton;
    this.frameButton = frameButton;
    this.giftButton = giftButton;
    this.guestLiveButton = guestLiveButton;
    this.jewelText = jewelText;
    this.medalButton = medalButton;
    this.notPurchasedView = notPurchasedView;
    this.profileButton = profileButton;
    this.renewButton = renewButton;
    this.seatButton = seatButton;
    this.statusText = statusText;
    this.storeButton = storeButton;
    this.upgradeButton = upgradeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipNewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no LayoutParams are generated for the root, so its layout_* attributes take
    // effect only once a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's own root rather than the parent;
    // attaching, when asked for, is done by the addView below.
    View root = inflater.inflate(R.layout.activity_vip_new, parent, false);
    // A true attachToParent with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipNewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Breaking out of this block jumps straight to the throw. The lookups run from avatar_view to
    // upgrade_button, so if both buy_button and store_button are missing, buy_button is named.
    missingId: {
      id = R.id.avatar_view;
      // findViewById is generic, so this assignment casts whatever view carries the id. A view
      // with this id but of another class throws ClassCastException here instead of reaching the
      // null check.
      AvatarView avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.bubbles_button;
      AppCompatButton bubblesButton = rootView.findViewById(id);
      if (bubblesButton == null) {
        break missingId;
      }

      id = R.id.buy_button;
      AppCompatButton buyButton = rootView.findViewById(id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.car_button;
      AppCompatButton carButton = rootView.findViewById(id);
      if (carButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.days_text;
      AppCompatTextView daysText = rootView.findViewById(id);
      if (daysText == null) {
        break missingId;
      }

      id = R.id.defence_button;
      AppCompatButton defenceButton = rootView.findViewById(id);
      if (defenceButton == null) {
        break missingId;
      }

      // The one image view among the children; its declared type must match the view in the
      // layout, or the assignment cast fails.
      id = R.id.diamond_badge;
      AppCompatImageView diamondBadge = rootView.findViewById(id);
      if (diamondBadge == null) {
        break missingId;
      }

      id = R.id.diamond_button;
      AppCompatButton diamondButton = rootView.findViewById(id);
      if (diamondButton == null) {
        break missingId;
      }

      id = R.id.effect_button;
      AppCompatButton effectButton = rootView.findViewById(id);
      if (effectButton == null) {
        break missingId;
      }

      id = R.id.frame_button;
      AppCompatButton frameButton = rootView.findViewById(id);
      if (frameButton == null) {
        break missingId;
      }

      id = R.id.gift_button;
      AppCompatButton giftButton = rootView.findViewById(id);
      if (giftButton == null) {
        break missingId;
      }

      id = R.id.guest_live_button;
      AppCompatButton guestLiveButton = rootView.findViewById(id);
      if (guestLiveButton == null) {
        break missingId;
      }

      id = R.id.jewel_text;
      AppCompatTextView jewelText = rootView.findViewById(id);
      if (jewelText == null) {
        break missingId;
      }

      id = R.id.medal_button;
      AppCompatButton medalButton = rootView.findViewById(id);
      if (medalButton == null) {
        break missingId;
      }

      id = R.id.not_purchased_view;
      AppCompatTextView notPurchasedView = rootView.findViewById(id);
      if (notPurchasedView == null) {
        break missingId;
      }

      id = R.id.profile_button;
      AppCompatButton profileButton = rootView.findViewById(id);
      if (profileButton == null) {
        break missingId;
      }

      id = R.id.renew_button;
      AppCompatButton renewButton = rootView.findViewById(id);
      if (renewButton == null) {
        break missingId;
      }

      id = R.id.seat_button;
      AppCompatButton seatButton = rootView.findViewById(id);
      if (seatButton == null) {
        break missingId;
      }

      id = R.id.status_text;
      AppCompatTextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.store_button;
      AppCompatButton storeButton = rootView.findViewById(id);
      if (storeButton == null) {
        break missingId;
      }

      id = R.id.upgrade_button;
      AppCompatButton upgradeButton = rootView.findViewById(id);
      if (upgradeButton == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups returned non-null. The cast requires the layout's
      // root to be a LinearLayout.
      return new ActivityVipNewBinding((LinearLayout) rootView, avatarView, bubblesButton,
          buyButton, carButton, closeButton, daysText, defenceButton, diamondBadge, diamondButton,
          effectButton, frameButton, giftButton, guestLiveButton, jewelText, medalButton,
          notPurchasedView, profileButton, renewButton, seatButton, statusText, storeButton,
          upgradeButton);
    }
    // Converts the failed id back to its resource name, so the message identifies the view by
    // name, not by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
