/*
 * Binds an existing view tree whose root is a ConstraintLayout. bind finds twenty-five required
 * child views by id and wraps them in a new binding. The lookups run in a fixed order and stop at
 * the first missing id, which is reported by resource name in a NullPointerException. Every found
 * view but tvLeftLevelLayt becomes a public final field; that one must exist for bind to succeed
 * but is passed only to the constructor. bind is the only factory, so the view tree must already
 * exist when it is called.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.opensource.svgaplayer.SVGAImageView;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.AvatarView;
import com.lorbevia.mangostar.ui.widget.UidView;
import com.youth.banner.Banner;

public final class HeaderUserInfoBinding implements ViewBinding {
  /**
   * getRoot returns this field. bind obtains it by casting the view it is given, so that view must
   * be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Two AvatarView fields exist, avatarView and ivSvgaAvatarView, bound from the ids avatar_view
   * and ivSvgaAvatarView.
   */
  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final AppCompatTextView btnFollow;

  @NonNull
  public final AppCompatTextView btnSendMessage;

  /**
   * Four text views with the group prefix, each bound from the id of the same name.
   */
  @NonNull
  public final AppCompatTextView groupRookieRider;

  @NonNull
  public final AppCompatTextView groupSupporter;

  @NonNull
  public final AppCompatTextView groupVip;

  @NonNull
  public final AppCompatTextView groupXvip;

  @NonNull
  public final AppCompatImageView imgAdmin;

  @NonNull
  public final AvatarView ivSvgaAvatarView;

  @NonNull
  public final RecyclerView rvImp;

  /**
   * A Space widget, bound from space_title and required like every other view, so it must be
   * present even though it draws nothing.
   */
  @NonNull
  public final Space spaceTitle;

  @NonNull
  public final AppCompatImageView tvLeftLevelImg;

  @NonNull
  public final AppCompatImageView tvLeftLevelRightImg;

  /**
   * Several tv-prefixed fields are not text views: tvMe and the tvLeftLevel, tvSexImg and
   * tvTopBannerLeft fields are image views, tvNicknameBg is an SVGAImageView, tvRvTags is a
   * RecyclerView and tvTopBannerImg is a Banner.
   */
  @NonNull
  public final AppCompatImageView tvMe;

  @NonNull
  public final SVGAImageView tvNicknameBg;

  @NonNull
  public final AppCompatTextView tvNicknameColor;

  @NonNull
  public final RecyclerView tvRvTags;

  @NonNull
  public final AppCompatTextView tvSelfTitle;

  @NonNull
  public final AppCompatImageView tvSexImg;

  @NonNull
  public final Banner tvTopBannerImg;

  @NonNull
  public final AppCompatImageView tvTopBannerLeft;

  @NonNull
  public final AppCompatTextView tvUserInfoAge;

  /**
   * UidView and AvatarView come from com.lorbevia.mangostar.ui.widget; bind only checks that a
   * view exists under each of their ids.
   */
  @NonNull
  public final UidView uidView;

  @NonNull
  public final AppCompatImageView vipLeft;

  /**
   * Takes twenty-six views including the root, but tvLeftLevelLayt is the one argument not copied
   * to a field.
   */
  private HeaderUserInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView avatarView, @NonNull AppCompatTextView btnFollow,
      @NonNull AppCompatTextView btnSendMessage, @NonNull AppCompatTextView groupRookieRider,
      @NonNull AppCompatTextView groupSupporter, @NonNull AppCompatTextView groupVip,
      @NonNull AppCompatTextView groupXvip, @NonNull AppCompatImageView imgAdmin,
      @NonNull AvatarView ivSvgaAvatarView, @NonNull RecyclerView rvImp, @NonNull Space spaceTitle,
      @NonNull AppCompatImageView tvLeftLevelImg,
      @NonNull LinearLayoutCompat tvLeftLevelLayt,
      @NonNull AppCompatImageView tvLeftLevelRightImg, @NonNull AppCompatImageView tvMe,
      @NonNull SVGAImageView tvNicknameBg, @NonNull AppCompatTextView tvNicknameColor,
      @NonNull RecyclerView tvRvTags, @NonNull AppCompatTextView tvSelfTitle,
      @NonNull AppCompatImageView tvSexImg, @NonNull Banner tvTopBannerImg,
      @NonNull AppCompatImageView tvTopBannerLeft,
      @NonNull AppCompatTextView tvUserInfoAge, @NonNull UidView uidView,
      @NonNull AppCompatImageView vipLeft) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.btnFollow = btnFollow;
    this.btnSendMessage = btnSendMessage;
    this.groupRookieRider = groupRookieRider;
    this.groupSupporter = groupSupporter;
    this.groupVip = groupVip;
    this.groupXvip = groupXvip;
    this.imgAdmin = imgAdmin;
    this.ivSvgaAvatarView = ivSvgaAvatarView;
    this.rvImp = rvImp;
    this.spaceTitle = spaceTitle;
    this.tvLeftLevelImg = tvLeftLevelImg;
    this.tvLeftLevelRightImg = tvLeftLevelRightImg;
    this.tvMe = tvMe;
    this.tvNicknameBg = tvNicknameBg;
    this.tvNicknameColor = tvNicknameColor;
    this.tvRvTags = tvRvTags;
    this.tvSelfTitle = tvSelfTitle;
    this.tvSexImg = tvSexImg;
    this.tvTopBannerImg = tvTopBannerImg;
    this.tvTopBannerLeft = tvTopBannerLeft;
    this.tvUserInfoAge = tvUserInfoAge;
    this.uidView = uidView;
    this.vipLeft = vipLeft;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Walks the ids in field order, with tvLeftLevelLayt checked between tvLeftLevelImg and
   * tvLeftLevelRightImg. id always holds the lookup in progress, so a break reports that view.
   */
  @NonNull
  public static HeaderUserInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.avatar_view;
      // findViewById is generic, so each result is cast to the declared variable type. A view of
      // the wrong class under a known id fails with a ClassCastException rather than the
      // missing-view message.
      AvatarView avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.btnFollow;
      AppCompatTextView btnFollow = rootView.findViewById(id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.btnSendMessage;
      AppCompatTextView btnSendMessage = rootView.findViewById(id);
      if (btnSendMessage == null) {
        break missingId;
      }

      id = R.id.groupRookieRider;
      AppCompatTextView groupRookieRider = rootView.findViewById(id);
      if (groupRookieRider == null) {
        break missingId;
      }

      id = R.id.groupSupporter;
      AppCompatTextView groupSupporter = rootView.findViewById(id);
      if (groupSupporter == null) {
        break missingId;
      }

      id = R.id.groupVip;
      AppCompatTextView groupVip = rootView.findViewById(id);
      if (groupVip == null) {
        break missingId;
      }

      id = R.id.groupXvip;
      AppCompatTextView groupXvip = rootView.findViewById(id);
      if (groupXvip == null) {
        break missingId;
      }

      id = R.id.imgAdmin;
      AppCompatImageView imgAdmin = rootView.findViewById(id);
      if (imgAdmin == null) {
        break missingId;
      }

      id = R.id.ivSvgaAvatarView;
      AvatarView ivSvgaAvatarView = rootView.findViewById(id);
      if (ivSvgaAvatarView == null) {
        break missingId;
      }

      id = R.id.rvImp;
      RecyclerView rvImp = rootView.findViewById(id);
      if (rvImp == null) {
        break missingId;
      }

      id = R.id.space_title;
      Space spaceTitle = rootView.findViewById(id);
      if (spaceTitle == null) {
        break missingId;
      }

      id = R.id.tvLeftLevelImg;
      AppCompatImageView tvLeftLevelImg = rootView.findViewById(id);
      if (tvLeftLevelImg == null) {
        break missingId;
      }

      // Checked as required: if every earlier view is present and this id is absent, bind throws
      // naming tvLeftLevelLayt, and none of the later ids are tried.
      id = R.id.tvLeftLevelLayt;
      LinearLayoutCompat tvLeftLevelLayt = rootView.findViewById(id);
      if (tvLeftLevelLayt == null) {
        break missingId;
      }

      id = R.id.tvLeftLevelRightImg;
      AppCompatImageView tvLeftLevelRightImg = rootView.findViewById(id);
      if (tvLeftLevelRightImg == null) {
        break missingId;
      }

      id = R.id.tvMe;
      AppCompatImageView tvMe = rootView.findViewById(id);
      if (tvMe == null) {
        break missingId;
      }

      id = R.id.tvNicknameBg;
      SVGAImageView tvNicknameBg = rootView.findViewById(id);
      if (tvNicknameBg == null) {
        break missingId;
      }

      id = R.id.tvNicknameColor;
      AppCompatTextView tvNicknameColor = rootView.findViewById(id);
      if (tvNicknameColor == null) {
        break missingId;
      }

      id = R.id.tvRvTags;
      RecyclerView tvRvTags = rootView.findViewById(id);
      if (tvRvTags == null) {
        break missingId;
      }

      id = R.id.tvSelfTitle;
      AppCompatTextView tvSelfTitle = rootView.findViewById(id);
      if (tvSelfTitle == null) {
        break missingId;
      }

      id = R.id.tvSexImg;
      AppCompatImageView tvSexImg = rootView.findViewById(id);
      if (tvSexImg == null) {
        break missingId;
      }

      id = R.id.tvTopBannerImg;
      Banner tvTopBannerImg = rootView.findViewById(id);
      if (tvTopBannerImg == null) {
        break missingId;
      }

      id = R.id.tvTopBannerLeft;
      AppCompatImageView tvTopBannerLeft = rootView.findViewById(id);
      if (tvTopBannerLeft == null) {
        break missingId;
      }

      id = R.id.tvUserInfoAge;
      AppCompatTextView tvUserInfoAge = rootView.findViewById(id);
      if (tvUserInfoAge == null) {
        break missingId;
      }

      id = R.id.uidView;
      UidView uidView = rootView.findViewById(id);
      if (uidView == null) {
        break missingId;
      }

      id = R.id.vipLeft;
      AppCompatImageView vipLeft = rootView.findViewById(id);
      if (vipLeft == null) {
        break missingId;
      }

      // The root is not cast until here, so a root of another type throws a ClassCastException
      // only after all twenty-five lookups pass.
      return new HeaderUserInfoBinding((ConstraintLayout) rootView, avatarView, btnFollow,
          btnSendMessage, groupRookieRider, groupSupporter, groupVip, groupXvip, imgAdmin,
          ivSvgaAvatarView, rvImp, spaceTitle, tvLeftLevelImg, tvLeftLevelLayt,
          tvLeftLevelRightImg, tvMe, tvNicknameBg, tvNicknameColor, tvRvTags, tvSelfTitle,
          tvSexImg, tvTopBannerImg, tvTopBannerLeft, tvUserInfoAge, uidView, vipLeft);
    }
    // Only reached through a break. getResourceName converts the stored id to its full resource
    // name, so a missing uidView produces a message ending in uidView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
