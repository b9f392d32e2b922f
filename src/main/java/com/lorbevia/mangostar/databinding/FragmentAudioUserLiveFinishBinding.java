/*
 * Gives typed, final references to the thirteen id-bearing views of the audio live-finish layout,
 * from header and social icons down to the recommendation list. Both inflate overloads funnel into
 * bind, which resolves the views one by one and calls the private constructor only once all are
 * present. Because the checks stop at the first absent view, one failure reveals only one missing
 * id even when several are absent.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/fragment_audio_user_live_finish.xml: its LinearLayout root and every child
 * view with an id.
 */
public final class FragmentAudioUserLiveFinishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnFollow;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivCover;

  @NonNull
  public final AppCompatImageView ivFacebook;

  @NonNull
  public final AppCompatImageView ivInstagram;

  @NonNull
  public final AppCompatImageView ivTwitter;

  @NonNull
  public final LinearLayoutCompat layoutBanned;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final AppCompatTextView tvRecommendTitle;

  @NonNull
  public final AppCompatTextView tvTip;

  @NonNull
  public final AppCompatTextView tvTitle;

  private FragmentAudioUserLiveFinishBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnFollow, @NonNull AppCompatImageView ivAvatar,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivCover,
      @NonNull AppCompatImageView ivFacebook, @NonNull AppCompatImageView ivInstagram,
      @NonNull AppCompatImageView ivTwitter, @NonNull LinearLayoutCompat layoutBanned,
      @NonNull RecyclerView recyclerView, @NonNull View statusBarView,
      @NonNull AppCompatTextView tvRecommendTitle, @NonNull AppCompatTextView tvTip,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnFollow = btnFollow;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivCover = ivCover;
    this.ivFacebook = ivFacebook;
    this.ivInstagram = ivInstagram;
    this.ivTwitter = ivTwitter;
    this.layoutBanned = layoutBanned;
    this.recyclerView = recyclerView;
    this.statusBarView = statusBarView;
    this.tvRecommendTitle = tvRecommendTitle;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudioUserLiveFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioUserLiveFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout root rather than
    // parent, which bind needs to find its children and cast the root.
    View root = inflater.inflate(R.layout.fragment_audio_user_live_finish, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioUserLiveFinishBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.btn_follow;
      AppCompatButton btnFollow = rootView.findViewById(id);
      if (btnFollow == null) {
        break missingId;
      }

      // The field keeps the name callers use; the view carries id img_avatar, the value the
      // caller's click switch compares against.
      id = R.id.img_avatar;
      // ivAvatar is filled from id img_avatar, not iv_avatar, so a search of the layout by field
      // name will not find it.
      AppCompatImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      AppCompatImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_facebook;
      AppCompatImageView ivFacebook = rootView.findViewById(id);
      if (ivFacebook == null) {
        break missingId;
      }

      id = R.id.iv_instagram;
      AppCompatImageView ivInstagram = rootView.findViewById(id);
      if (ivInstagram == null) {
        break missingId;
      }

      id = R.id.iv_twitter;
      AppCompatImageView ivTwitter = rootView.findViewById(id);
      if (ivTwitter == null) {
        break missingId;
      }

      id = R.id.layout_banned;
      // findViewById casts to the variable's type; a view of another class under layout_banned
      // throws ClassCastException instead of reaching the null check.
      LinearLayoutCompat layoutBanned = rootView.findViewById(id);
      if (layoutBanned == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.status_bar_view;
      // Typed as plain View, so whatever class the layout uses for status_bar_view binds without a
      // cast failure.
      View statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.tv_recommend_title;
      AppCompatTextView tvRecommendTitle = rootView.findViewById(id);
      if (tvRecommendTitle == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      AppCompatTextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; six are AppCompatImageView, so
      // swapping two of them would still compile and silently exchange the fields.
      return new FragmentAudioUserLiveFinishBinding((LinearLayout) rootView, btnFollow, ivAvatar,
          ivBack, ivCover, ivFacebook, ivInstagram, ivTwitter, layoutBanned, recyclerView,
          statusBarView, tvRecommendTitle, tvTip, tvTitle);
    }
    // id names the first view not found: if every lookup through iv_twitter succeeds but
    // layout_banned is absent, the message names layout_banned and the last five views are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
