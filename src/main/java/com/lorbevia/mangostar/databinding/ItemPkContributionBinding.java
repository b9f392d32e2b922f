/*
 * Binds the item_pk_contribution layout, whose LinearLayout root holds five image views and three
 * text views. Both inflate overloads funnel into bind, which walks the eight ids in a fixed order,
 * avatar_iv through vip_iv, and constructs the binding only if every one resolves. The first
 * absent id stops the walk and is reported by name, so later ids are not checked in that case. The
 * fields are final and set once by the private constructor.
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
 * Binding for layout/item_pk_contribution.xml: its LinearLayout root and every child view with an
 * id.
 */
public final class ItemPkContributionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held separately from imgAvatar; the two come from different ids, avatar_iv and img_avatar, so
   * each lookup must succeed on its own.
   */
  @NonNull
  public final AppCompatImageView avatarIv;

  @NonNull
  public final AppCompatImageView imgAvatar;

  @NonNull
  public final AppCompatImageView levelIv;

  @NonNull
  public final AppCompatTextView nameTv;

  @NonNull
  public final AppCompatImageView rankIv;

  @NonNull
  public final AppCompatTextView rankTv;

  @NonNull
  public final AppCompatTextView scoreTv;

  @NonNull
  public final AppCompatImageView vipIv;

  private ItemPkContributionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView avatarIv, @NonNull AppCompatImageView imgAvatar,
      @NonNull AppCompatImageView levelIv, @NonNull AppCompatTextView nameTv,
      @NonNull AppCompatImageView rankIv, @NonNull AppCompatTextView rankTv,
      @NonNull AppCompatTextView scoreTv, @NonNull AppCompatImageView vipIv) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.imgAvatar = imgAvatar;
    this.levelIv = levelIv;
    this.nameTv = nameTv;
    this.rankIv = rankIv;
    this.rankTv = rankTv;
    this.scoreTv = scoreTv;
    this.vipIv = vipIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPkContributionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPkContributionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns this row's root rather than parent, which is the view
    // bind must receive; parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_pk_contribution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPkContributionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // id tracks the current lookup; a break leaves the block with that value intact, skipping the
    // return so the throw below can name the missing view.
    missingId: {
      id = R.id.avatar_iv;
      AppCompatImageView avatarIv = rootView.findViewById(id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      AppCompatImageView imgAvatar = rootView.findViewById(id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.level_iv;
      AppCompatImageView levelIv = rootView.findViewById(id);
      if (levelIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      AppCompatTextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.rank_iv;
      AppCompatImageView rankIv = rootView.findViewById(id);
      if (rankIv == null) {
        break missingId;
      }

      id = R.id.rank_tv;
      AppCompatTextView rankTv = rootView.findViewById(id);
      if (rankTv == null) {
        break missingId;
      }

      id = R.id.score_tv;
      AppCompatTextView scoreTv = rootView.findViewById(id);
      if (scoreTv == null) {
        break missingId;
      }

      id = R.id.vip_iv;
      AppCompatImageView vipIv = rootView.findViewById(id);
      if (vipIv == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout; otherwise a ClassCastException is
      // thrown after all eight lookups succeed.
      return new ItemPkContributionBinding((LinearLayout) rootView, avatarIv, imgAvatar, levelIv,
          nameTv, rankIv, rankTv, scoreTv, vipIv);
    }
    // Example: if the first six ids resolve but score_tv does not, vip_iv is never looked up and
    // the message names score_tv, in the form package:id/score_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
