/*
 * Gives typed, non-null references to the views of the fragment_live_2 layout, whose root must be
 * a ClearScreenFrameLayout. Control enters either through an inflate overload, which inflates the
 * layout and passes the root to bind, or through bind directly with an already inflated tree. bind
 * resolves each required id in a fixed order and casts each hit to its declared class. It then
 * either passes the results positionally to the private constructor or throws a
 * NullPointerException naming the first id not found. Fields are final and set once, so a binding
 * describes the tree as it stood when bind ran.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.opensource.svgaplayer.SVGAImageView;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.AvatarView2;
import com.lorbevia.mangostar.ui.widget.PubRecyclerView;
import com.lorbevia.mangostar.ui.widget.PubView;
import com.lorbevia.mangostar.ui.widget.RoomNetworkStateView;
import com.lorbevia.mangostar.ui.widget.bulletinview.HostBulletinView;
import com.lorbevia.mangostar.ui.widget.bulletinview.RankBulletinView;
import com.lorbevia.mangostar.ui.widget.live.ClearScreenFrameLayout;
import com.lorbevia.mangostar.ui.widget.live.LiveAnimLayer;
import com.lorbevia.mangostar.ui.widget.live.LiveTopLayer;
import com.lorbevia.mangostar.ui.widget.live.LiveVideoDecorationLayer;
import com.lorbevia.mangostar.ui.widget.live.LiveVideoLayer;
import com.youth.banner.Banner;

public final class FragmentLive2Binding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind casts the view it receives to
   * ClearScreenFrameLayout, so the layout's top element must be that class or binding fails with
   * ClassCastException.
   */
  @NonNull
  private final ClearScreenFrameLayout rootView;

  @NonNull
  public final AvatarView2 aaAnchor;

  @NonNull
  public final LiveAnimLayer fragLiveAnimLayer;

  /**
   * Filled from R.id.atv_notice, unlike most neighbours whose ids follow the field name. Renaming
   * that id in the layout means changing this lookup in bind.
   */
  @NonNull
  public final AppCompatTextView fragLiveAtvNotice;

  @NonNull
  public final PubRecyclerView fragLiveBarrageRv;

  @NonNull
  public final Banner fragLiveBanner;

  @NonNull
  public final FrameLayout fragLiveBottomContainer;

  @NonNull
  public final AppCompatImageView fragLiveBtnChat;

  /**
   * The ViewStub fields hold the stubs themselves, not what they inflate into. Once
   * ViewStub.inflate runs, the stub leaves the hierarchy but the field still points at it. The
   * inflated content must be taken from inflate's return value or found again by id.
   */
  @NonNull
  public final ViewStub fragLiveBuyArtworksVs;

  @NonNull
  public final AppCompatTextView fragLiveCloseText;

  @NonNull
  public final AppCompatImageView fragLiveCloseView;

  /**
   * The three SVGAImageView fields come from the SVGA player library imported above. bind checks
   * that each id resolves to such a view and stores it, with no further setup.
   */
  @NonNull
  public final SVGAImageView fragLiveComboFourSvga;

  @NonNull
  public final SVGAImageView fragLiveComboOneSvga;

  @NonNull
  public final SVGAImageView fragLiveComboSvga;

  @NonNull
  public final AvatarView2 fragLiveConnectWheatUserAvatar;

  @NonNull
  public final AppCompatTextView fragLiveConnectWheatUserName;

  @NonNull
  public final FrameLayout fragLiveConnectWheattanAnimFrame;

  @NonNull
  public final AppCompatTextView fragLiveFollowAtv;

  @NonNull
  public final AppCompatTextView fragLiveHostIdAtv;

  @NonNull
  public final HostBulletinView fragLiveHostPub;

  @NonNull
  public final RankBulletinView fragLiveHostRankPub;

  @NonNull
  public final ViewStub fragLiveLivingVs;

  @NonNull
  public final FrameLayout fragLiveMagicAnimFrame;

  @NonNull
  public final AppCompatImageView fragLiveMicBtn;

  @NonNull
  public final RoomNetworkStateView fragLiveNetworkStateView;

  @NonNull
  public final LinearLayoutCompat fragLiveNoticeLayout;

  @NonNull
  public final AppCompatImageView fragLivePkBtn;

  @NonNull
  public final PubView fragLivePubLayout;

  @NonNull
  public final ViewStub fragLiveRemindVs;

  @NonNull
  public final AppCompatImageView fragLiveShareBtn;

  @NonNull
  public final ConstraintLayout fragLiveTopGroup;

  /**
   * Types, not names, decide the casts. The view under frag_live_top_user_info_cl must be a
   * ViewStub, the one under frag_live_top_user_info_fl an AppCompatImageView, and the one under
   * frag_live_top_user_info_rv a LiveTopLayer.
   */
  @NonNull
  public final ViewStub fragLiveTopUserInfoCl;

  @NonNull
  public final AppCompatImageView fragLiveTopUserInfoFl;

  @NonNull
  public final LiveTopLayer fragLiveTopUserInfoRv;

  @NonNull
  public final AppCompatImageView ivFlyLifemap;

  @NonNull
  public final AppCompatImageView ivRoomBg;

  @NonNull
  public final RelativeLayout rlHalfScreenRoot;

  @NonNull
  public final AppCompatTextView tvViewIdAtv;

  @NonNull
  public final LiveVideoDecorationLayer viewLiveDecorationLayer;

  @NonNull
  public final LiveVideoLayer viewLiveVideoHost;

  /**
   * Stored as a ViewStub like the other stub fields. Its close and root companions below are
   * looked up directly by bind, so they must already be in the tree when bind runs. If they
   * existed only inside this stub's uninflated content, bind would throw.
   */
  @NonNull
  public final ViewStub viewStubDailyGiftBanner;

  @NonNull
  public final AppCompatTextView viewStubDailyGiftBannerClose;

  @NonNull
  public final LinearLayoutCompat viewStubDailyGiftBannerRoot;

  /**
   * Private and called only from bind, which passes the views positionally in this parameter
   * order. Many parameters share a type, such as the AppCompatImageView ones, so a swapped
   * argument still compiles but wires the wrong view to a field.
   */
  private FragmentLive2Binding(
      @NonNull ClearScreenFrameLayout rootView,
      @NonNull AvatarView2 aaAnchor, @NonNull LiveAnimLayer fragLiveAnimLayer,
      @NonNull AppCompatTextView fragLiveAtvNotice, @NonNull PubRecyclerView fragLiveBarrageRv,
      @NonNull Banner fragLiveBanner, @NonNull FrameLayout fragLiveBottomContainer,
      @NonNull AppCompatImageView fragLiveBtnBarrage, @NonNull AppCompatImageView fragLiveBtnChat,
      @NonNull ViewStub fragLiveBuyArtworksVs, @NonNull AppCompatTextView fragLiveCloseText,
      @NonNull AppCompatImageView fragLiveCloseView,
      @NonNull SVGAImageView fragLiveComboFourSvga, @NonNull SVGAImageView fragLiveComboOneSvga,
      @NonNull SVGAImageView fragLiveComboSvga, @NonNull AvatarView2 fragLiveConnectWheatUserAvatar,
      @NonNull AppCompatTextView fragLiveConnectWheatUserName,
      @NonNull FrameLayout fragLiveConnectWheattanAnimFrame,
      @NonNull AppCompatTextView fragLiveFollowAtv, @NonNull AppCompatTextView fragLiveHostIdAtv,
      @NonNull HostBulletinView fragLiveHostPub, @NonNull RankBulletinView fragLiveHostRankPub,
      @NonNull AppCompatImageView fragLiveIvGift, @NonNull ViewStub fragLiveLivingVs,
      @NonNull FrameLayout fragLiveMagicAnimFrame, @NonNull AppCompatImageView fragLiveMicBtn,
      @NonNull RoomNetworkStateView fragLiveNetworkStateView,
      @NonNull LinearLayoutCompat fragLiveNoticeLayout, @NonNull AppCompatImageView fragLivePkBtn,
      @NonNull PubView fragLivePubLayout, @NonNull ViewStub fragLiveRemindVs,
      @NonNull AppCompatImageView fragLiveShareBtn, @NonNull ConstraintLayout fragLiveTopGroup,
      @NonNull ViewStub fragLiveTopUserInfoCl, @NonNull AppCompatImageView fragLiveTopUserInfoFl,
      @NonNull LiveTopLayer fragLiveTopUserInfoRv, @NonNull AppCompatImageView ivFlyLifemap,
      @NonNull AppCompatImageView ivRoomBg, @NonNull RelativeLayout rlHalfScreenRoot,
      @NonNull AppCompatTextView tvViewIdAtv, @NonNull LiveVideoDecorationLayer viewLiveDecorationLayer,
      @NonNull LiveVideoLayer viewLiveVideoHost, @NonNull ViewStub viewStubDailyGiftBanner,
      @NonNull AppCompatTextView viewStubDailyGiftBannerClose,
      @NonNull LinearLayoutCompat viewStubDailyGiftBannerRoot) {
    // Plain field stores with no further checks, so the binding shares the very view objects that
    // live in the tree.
    this.rootView = rootView;
    this.aaAnchor = aaAnchor;
    this.fragLiveAnimLayer = fragLiveAnimLayer;
    this.fragLiveAtvNotice = fragLiveAtvNotice;
    this.fragLiveBarrageRv = fragLiveBarrageRv;
    this.fragLiveBanner = fragLiveBanner;
    this.fragLiveBottomContainer = fragLiveBottomContainer;
    this.fragLiveBtnChat = fragLiveBtnChat;
    this.fragLiveBuyArtworksVs = fragLiveBuyArtworksVs;
    this.fragLiveCloseText = fragLiveCloseText;
    this.fragLiveCloseView = fragLiveCloseView;
    this.fragLiveComboFourSvga = fragLiveComboFourSvga;
    this.fragLiveComboOneSvga = fragLiveComboOneSvga;
    this.fragLiveComboSvga = fragLiveComboSvga;
    this.fragLiveConnectWheatUserAvatar = fragLiveConnectWheatUserAvatar;
    this.fragLiveConnectWheatUserName = fragLiveConnectWheatUserName;
    this.fragLiveConnectWheattanAnimFrame = fragLiveConnectWheattanAnimFrame;
    this.fragLiveFollowAtv = fragLiveFollowAtv;
    this.fragLiveHostIdAtv = fragLiveHostIdAtv;
    this.fragLiveHostPub = fragLiveHostPub;
    this.fragLiveHostRankPub = fragLiveHostRankPub;
    this.fragLiveLivingVs = fragLiveLivingVs;
    this.fragLiveMagicAnimFrame = fragLiveMagicAnimFrame;
    this.fragLiveMicBtn = fragLiveMicBtn;
    this.fragLiveNetworkStateView = fragLiveNetworkStateView;
    this.fragLiveNoticeLayout = fragLiveNoticeLayout;
    this.fragLivePkBtn = fragLivePkBtn;
    this.fragLivePubLayout = fragLivePubLayout;
    this.fragLiveRemindVs = fragLiveRemindVs;
    this.fragLiveShareBtn = fragLiveShareBtn;
    this.fragLiveTopGroup = fragLiveTopGroup;
    this.fragLiveTopUserInfoCl = fragLiveTopUserInfoCl;
    this.fragLiveTopUserInfoFl = fragLiveTopUserInfoFl;
    this.fragLiveTopUserInfoRv = fragLiveTopUserInfoRv;
    this.ivFlyLifemap = ivFlyLifemap;
    this.ivRoomBg = ivRoomBg;
    this.rlHalfScreenRoot = rlHalfScreenRoot;
    this.tvViewIdAtv = tvViewIdAtv;
    this.viewLiveDecorationLayer = viewLiveDecorationLayer;
    this.viewLiveVideoHost = viewLiveVideoHost;
    this.viewStubDailyGiftBanner = viewStubDailyGiftBanner;
    this.viewStubDailyGiftBannerClose = viewStubDailyGiftBannerClose;
    this.viewStubDailyGiftBannerRoot = viewStubDailyGiftBannerRoot;
  }

  /**
   * Returns the view bind received, as the ClearScreenFrameLayout it was cast to; it is the same
   * object on every call.
   */
  @Override
  @NonNull
  public ClearScreenFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null parent, LayoutInflater has no parent to
   * build layout params from, so the root's layout_ attributes are not applied until the caller
   * adds the root somewhere.
   */
  @NonNull
  public static FragmentLive2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true requires a non-null parent, since the method calls addView on it.
   * With false, parent only supplies layout params for the inflated root.
   */
  @NonNull
  public static FragmentLive2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching. With true, LayoutInflater
    // would return the parent instead of the layout root, and bind needs the root itself to cast
    // and search.
    View root = inflater.inflate(R.layout.fragment_live_2, parent, false);
    // Adding the root here gives the same attached result as inflating with attachToRoot true,
    // while keeping the root reference from the previous line.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing id surfaces from bind as a NullPointerException. By then the root may already have
    // been added to parent.
    return bind(root);
  }

  /**
   * For a tree inflated by other means, the view passed must be the layout's root. It is cast to
   * ClearScreenFrameLayout, and only it and its descendants are searched.
   */
  @NonNull
  public static FragmentLive2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is overwritten before every lookup and left unchanged on break. After leaving this
    // labeled block, it holds the id of the first lookup that returned null. Only when every check
    // passes does control reach the return.
    missingId: {
      // findViewById matches rootView itself or any descendant, and the cast follows the declared
      // type. A view of a different class under the id throws ClassCastException here instead of
      // being reported as missing.
      id = R.id.aa_anchor;
      AvatarView2 aaAnchor = (AvatarView2) rootView.findViewById(id);
      if (aaAnchor == null) {
        break missingId;
      }

      id = R.id.frag_live_anim_layer;
      LiveAnimLayer fragLiveAnimLayer = (LiveAnimLayer) rootView.findViewById(id);
      if (fragLiveAnimLayer == null) {
        break missingId;
      }

      id = R.id.atv_notice;
      AppCompatTextView fragLiveAtvNotice = (AppCompatTextView) rootView.findViewById(id);
      if (fragLiveAtvNotice == null) {
        break missingId;
      }

      id = R.id.frag_live_barrage_rv;
      PubRecyclerView fragLiveBarrageRv = (PubRecyclerView) rootView.findViewById(id);
      if (fragLiveBarrageRv == null) {
        break missingId;
      }

      id = R.id.frag_live_banner;
      Banner fragLiveBanner = (Banner) rootView.findViewById(id);
      if (fragLiveBanner == null) {
        break missingId;
      }

      id = R.id.frag_live_bottom_container;
      FrameLayout fragLiveBottomContainer = (FrameLayout) rootView.findViewById(id);
      if (fragLiveBottomContainer == null) {
        break missingId;
      }

      id = R.id.frag_live_btn_barrage;
      AppCompatImageView fragLiveBtnBarrage = (AppCompatImageView) rootView.findViewById(id);
      if (fragLiveBtnBarrage == null) {
        break missingId;
      }

      id = R.id.frag_live_btn_chat;
      AppCompatImageView fragLiveBtnChat = (AppCompatImageView) rootView.findViewById(id);
      if (fragLiveBtnChat == null) {
        break missingId;
      }

      // Finding a stub here relies on it not having been inflated yet, because ViewStub.inflate
      // removes the stub from the tree.
      id = R.id.frag_live_buy_artworks_vs;
      ViewStub fragLiveBuyArtworksVs = (ViewStub) rootView.findViewById(id);
      if (fragLiveBuyArtworksVs == null) {
        break missingId;
      }

      id = R.id.frag_live_close_text;
      AppCompatTextView fragLiveCloseText = (AppCompatTextView) rootView.findViewById(id);
      if (fragLiveCloseText == null) {
        break missingId;
      }

      id = R.id.frag_live_close_view;
      AppCompatImageView fragLiveCloseView = (AppCompatImageView) rootView.findViewById(id);
      if (fragLiveCloseView == null) {
        break missingId;
      }

      id = R.id.frag_live_combo_four_svga;
      SVGAImageView fragLiveComboFourSvga = (SVGAImageView) rootView.findViewById(id);
      if (fragLiveComboFourSvga == null) {
        break missingId;
      }

      id = R.id.frag_live_combo_one_svga;
      SVGAImageView fragLiveComboOneSvga = (SVGAImageView) rootView.findViewById(id);
      if (fragLiveComboOneSvga == null) {
        break missingId;
      }

      id = R.id.frag_live_combo_svga;
      SVGAImageView fragLiveComboSvga = (SVGAImageView) rootView.findViewById(id);
      if (fragLiveComboSvga == null) {
        break missingId;
      }

      id = R.id.frag_live_connect_wheat_user_avatar;
      AvatarView2 fragLiveConnectWheatUserAvatar = (AvatarView2) rootView.findViewById(id);
      if (fragLiveConnectWheatUserAvatar == null) {
        break missingId;
      }

      id = R.id.frag_live_connect_wheat_user_name;
      AppCompatTextView fragLiveConnectWheatUserName = (AppCompatTextView) rootView.findViewById(id);
      if (fragLiveConnectWheatUserName == null) {
        break missingId;
      }

      id = R.id.frag_live_connect_wheattan_anim_frame;
      FrameLayout fragLiveConnectWheattanAnimFrame = (FrameLayout) rootView.findViewById(id);
      if (fragLiveConnectWheattanAnimFrame == null) {
        break missingId;
      }

      id = R.id.frag_live_follow_atv;
      AppCompatTextView fragLiveFollowAtv = (AppCompatTextView) rootView.findViewById(id);
      if (fragLiveFollowAtv == null) {
        break missingId;
      }

      id = R.id.frag_live_host_id_atv;
      AppCompatTextView fragLiveHostIdAtv = (AppCompatTextView) rootView.findViewById(id);
      if (fragLiveHostIdAtv == null) {
        break missingId;
      }

      id = R.id.frag_live_host_pub;
      HostBulletinView fragLiveHostPub = (HostBulletinView) rootView.findViewById(id);
      if (fragLiveHostPub == null) {
        break missingId;
      }

      id = R.id.frag_live_host_rank_pub;
      RankBulletinView fragLiveHostRankPub = (RankBulletinView) rootView.findViewById(id);
      if (fragLiveHostRankPub == null) {
        break missingId;
      }

      id = R.id.frag_live_iv_gift;
      AppCompatImageView fragLiveIvGift = (AppCompatImageView) rootView.findViewById(id);
      if (fragLiveIvGift == null) {
        break missingId;
      }

      id = R.id.frag_live_living_vs;
      ViewStub fragLiveLivingVs = (ViewStub) rootView.findViewById(id);
      if (fragLiveLivingVs == null) {
        break missingId;
      }

      id = R.id.frag_live_magic_anim_frame;
      FrameLayout fragLiveMagicAnimFrame = (FrameLayout) rootView.findViewById(id);
      if (fragLiveMagicAnimFrame == null) {
        break missingId;
      }

      id = R.id.frag_live_mic_btn;
      AppCompatImageView fragLiveMicBtn = (AppCompatImageView) rootView.findViewById(id);
      if (fragLiveMicBtn == null) {
        break missingId;
      }

      id = R.id.frag_live_network_state_view;
      RoomNetworkStateView fragLiveNetworkStateView = (RoomNetworkStateView) rootView.findViewById(id);
      if (fragLiveNetworkStateView == null) {
        break missingId;
      }

      id = R.id.frag_live_notice_layout;
      LinearLayoutCompat fragLiveNoticeLayout = (LinearLayoutCompat) rootView.findViewById(id);
      if (fragLiveNoticeLayout == null) {
        break missingId;
      }

      id = R.id.frag_live_pk_btn;
      AppCompatImageView fragLivePkBtn = (AppCompatImageView) rootView.findViewById(id);
      if (fragLivePkBtn == null) {
        break missingId;
      }

      id = R.id.frag_live_pub_layout;
      PubView fragLivePubLayout = (PubView) rootView.findViewById(id);
      if (fragLivePubLayout == null) {
        break missingId;
      }

      id = R.id.frag_live_remind_vs;
      ViewStub fragLiveRemindVs = (ViewStub) rootView.findViewById(id);
      if (fragLiveRemindVs == null) {
        break missingId;
      }

      id = R.id.frag_live_share_btn;
      AppCompatImageView fragLiveShareBtn = (AppCompatImageView) rootView.findViewById(id);
      if (fragLiveShareBtn == null) {
        break missingId;
      }

      id = R.id.frag_live_top_group;
      ConstraintLayout fragLiveTopGroup = (ConstraintLayout) rootView.findViewById(id);
      if (fragLiveTopGroup == null) {
        break missingId;
      }

      id = R.id.frag_live_top_user_info_cl;
      ViewStub fragLiveTopUserInfoCl = (ViewStub) rootView.findViewById(id);
      if (fragLiveTopUserInfoCl == null) {
        break missingId;
      }

      id = R.id.frag_live_top_user_info_fl;
      AppCompatImageView fragLiveTopUserInfoFl = (AppCompatImageView) rootView.findViewById(id);
      if (fragLiveTopUserInfoFl == null) {
        break missingId;
      }

      id = R.id.frag_live_top_user_info_rv;
      LiveTopLayer fragLiveTopUserInfoRv = (LiveTopLayer) rootView.findViewById(id);
      if (fragLiveTopUserInfoRv == null) {
        break missingId;
      }

      id = R.id.iv_fly_lifemap;
      AppCompatImageView ivFlyLifemap = (AppCompatImageView) rootView.findViewById(id);
      if (ivFlyLifemap == null) {
        break missingId;
      }

      id = R.id.iv_room_bg;
      AppCompatImageView ivRoomBg = (AppCompatImageView) rootView.findViewById(id);
      if (ivRoomBg == null) {
        break missingId;
      }

      id = R.id.rl_half_screen_root;
      RelativeLayout rlHalfScreenRoot = (RelativeLayout) rootView.findViewById(id);
      if (rlHalfScreenRoot == null) {
        break missingId;
      }

      id = R.id.tv_view_id_atv;
      AppCompatTextView tvViewIdAtv = (AppCompatTextView) rootView.findViewById(id);
      if (tvViewIdAtv == null) {
        break missingId;
      }

      id = R.id.view_live_decoration_layer;
      LiveVideoDecorationLayer viewLiveDecorationLayer = (LiveVideoDecorationLayer) rootView.findViewById(id);
      if (viewLiveDecorationLayer == null) {
        break missingId;
      }

      id = R.id.view_live_video_host;
      LiveVideoLayer viewLiveVideoHost = (LiveVideoLayer) rootView.findViewById(id);
      if (viewLiveVideoHost == null) {
        break missingId;
      }

      id = R.id.view_stub_daily_gift_banner;
      ViewStub viewStubDailyGiftBanner = (ViewStub) rootView.findViewById(id);
      if (viewStubDailyGiftBanner == null) {
        break missingId;
      }

      // These two lookups run after the stub's own. If the stub is present but either of these is
      // not, the exception names that companion's id.
      id = R.id.view_stub_daily_gift_banner_close;
      AppCompatTextView viewStubDailyGiftBannerClose = (AppCompatTextView) rootView.findViewById(id);
      if (viewStubDailyGiftBannerClose == null) {
        break missingId;
      }

      id = R.id.view_stub_daily_gift_banner_root;
      LinearLayoutCompat viewStubDailyGiftBannerRoot = (LinearLayoutCompat) rootView.findViewById(id);
      if (viewStubDailyGiftBannerRoot == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. The root cast happens
      // only here, after all lookups, so a wrong root class is reported only when every id was
      // found.
      return new FragmentLive2Binding((ClearScreenFrameLayout) rootView,
          aaAnchor, fragLiveAnimLayer, fragLiveAtvNotice, fragLiveBarrageRv, fragLiveBanner,
          fragLiveBottomContainer, fragLiveBtnBarrage, fragLiveBtnChat, fragLiveBuyArtworksVs,
          fragLiveCloseText, fragLiveCloseView, fragLiveComboFourSvga, fragLiveComboOneSvga,
          fragLiveComboSvga, fragLiveConnectWheatUserAvatar, fragLiveConnectWheatUserName,
          fragLiveConnectWheattanAnimFrame, fragLiveFollowAtv, fragLiveHostIdAtv, fragLiveHostPub,
          fragLiveHostRankPub, fragLiveIvGift, fragLiveLivingVs, fragLiveMagicAnimFrame,
          fragLiveMicBtn, fragLiveNetworkStateView, fragLiveNoticeLayout, fragLivePkBtn,
          fragLivePubLayout, fragLiveRemindVs, fragLiveShareBtn, fragLiveTopGroup,
          fragLiveTopUserInfoCl, fragLiveTopUserInfoFl, fragLiveTopUserInfoRv, ivFlyLifemap,
          ivRoomBg, rlHalfScreenRoot, tvViewIdAtv, viewLiveDecorationLayer, viewLiveVideoHost,
          viewStubDailyGiftBanner, viewStubDailyGiftBannerClose, viewStubDailyGiftBannerRoot);
    }
    // getResourceName gives the package-qualified name. If frag_live_mic_btn is the first missing
    // view, the message ends with "com.lorbevia.mangostar:id/frag_live_mic_btn".
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so neither bind nor the inflate overloads declare it. A
    // caller that must survive an incomplete layout has to catch it around the call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
