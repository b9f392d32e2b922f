/*
 * Gives typed, final references to the views of the fragment_user_live_finish layout so callers
 * need no repeated findViewById calls. Both inflate overloads create the view tree and pass it to
 * bind. bind looks up thirteen required children by id, throws on the first one absent, and
 * otherwise hands all of them with the LinearLayout root to the private constructor. Every field
 * is assigned once there, so a binding stays tied to the one tree it was built from.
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
 * Binding for layout/fragment_user_live_finish.xml: its LinearLayout root and every child view with
 * an id.
 */
public final class FragmentUserLiveFinishBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it typed as LinearLayout rather
   * than View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton buttonFinish;

  @NonNull
  public final AppCompatImageView facebookShare;

  @NonNull
  public final AppCompatImageView imAvatar;

  @NonNull
  public final AppCompatImageView instaShare;

  @NonNull
  public final AppCompatImageView ivCover;

  @NonNull
  public final AppCompatImageView ivFollow;

  @NonNull
  public final LinearLayoutCompat layoutBanned;

  @NonNull
  public final RecyclerView rvRecommend;

  /**
   * Declared as plain View, so bind accepts a view of any class under status_bar_view without a
   * narrower type check.
   */
  @NonNull
  public final View statusBarView;

  @NonNull
  public final AppCompatTextView textHalf;

  @NonNull
  public final AppCompatTextView tvRecommendTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatImageView twitterShare;

  private FragmentUserLiveFinishBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton buttonFinish, @NonNull AppCompatImageView facebookShare,
      @NonNull AppCompatImageView imAvatar, @NonNull AppCompatImageView instaShare,
      @NonNull AppCompatImageView ivCover, @NonNull AppCompatImageView ivFollow,
      @NonNull LinearLayoutCompat layoutBanned, @NonNull RecyclerView rvRecommend,
      @NonNull View statusBarView, @NonNull AppCompatTextView textHalf,
      @NonNull AppCompatTextView tvRecommendTitle, @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatImageView twitterShare) {
    this.rootView = rootView;
    this.buttonFinish = buttonFinish;
    this.facebookShare = facebookShare;
    this.imAvatar = imAvatar;
    this.instaShare = instaShare;
    this.ivCover = ivCover;
    this.ivFollow = ivFollow;
    this.layoutBanned = layoutBanned;
    this.rvRecommend = rvRecommend;
    this.statusBarView = statusBarView;
    this.textHalf = textHalf;
    this.tvRecommendTitle = tvRecommendTitle;
    this.tvTitle = tvTitle;
    this.twitterShare = twitterShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserLiveFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container from which to build the root's
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserLiveFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's LayoutParams from its layout_
    // attributes. Attaching is always false here and is done by the next step instead, so the
    // method returns the binding rather than the parent.
    View root = inflater.inflate(R.layout.fragment_user_live_finish, parent, false);
    // A true flag needs a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserLiveFinishBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block, jumping past the constructor call to the
    // throw below while id still holds the failing id. For example, if iv_cover is absent, the
    // four earlier lookups succeed, id equals R.id.iv_cover, and the message names that entry.
    missingId: {
      id = R.id.button_finish;
      AppCompatButton buttonFinish = rootView.findViewById(id);
      if (buttonFinish == null) {
        break missingId;
      }

      id = R.id.facebook_share;
      AppCompatImageView facebookShare = rootView.findViewById(id);
      if (facebookShare == null) {
        break missingId;
      }

      id = R.id.im_avatar;
      AppCompatImageView imAvatar = rootView.findViewById(id);
      if (imAvatar == null) {
        break missingId;
      }

      id = R.id.insta_share;
      AppCompatImageView instaShare = rootView.findViewById(id);
      if (instaShare == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      AppCompatImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_follow;
      AppCompatImageView ivFollow = rootView.findViewById(id);
      if (ivFollow == null) {
        break missingId;
      }

      id = R.id.layout_banned;
      LinearLayoutCompat layoutBanned = rootView.findViewById(id);
      if (layoutBanned == null) {
        break missingId;
      }

      id = R.id.rv_recommend;
      RecyclerView rvRecommend = rootView.findViewById(id);
      if (rvRecommend == null) {
        break missingId;
      }

      id = R.id.status_bar_view;
      View statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.text_half;
      AppCompatTextView textHalf = rootView.findViewById(id);
      if (textHalf == null) {
        break missingId;
      }

      id = R.id.tv_recommend_title;
      AppCompatTextView tvRecommendTitle = rootView.findViewById(id);
      if (tvRecommendTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.twitter_share;
      AppCompatImageView twitterShare = rootView.findViewById(id);
      if (twitterShare == null) {
        break missingId;
      }

      // The cast assumes the passed root is a LinearLayout. A root of any other class fails here
      // with ClassCastException even when every child was found.
      return new FragmentUserLiveFinishBinding((LinearLayout) rootView, buttonFinish, facebookShare,
          imAvatar, instaShare, ivCover, ivFollow, layoutBanned, rvRecommend, statusBarView,
          textHalf, tvRecommendTitle, tvTitle, twitterShare);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the error
    // shows a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
