/*
 * Binds the fragment_audio2 layout, whose root is a ClearScreenLayout, to one final field per
 * required child, so the fragment can reach banners, SVGA players, seat and avatar views, stubs
 * and labels without its own lookups. Either inflate overload builds the hierarchy and hands its
 * root to bind. bind looks up every child in a fixed order, stops at the first missing ID and
 * throws. Only when all children are found does it call the private constructor, which copies them
 * into the fields, so a binding exists only for a complete hierarchy and its fields never change
 * afterwards.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.opensource.svgaplayer.SVGAImageView;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.AudioSeatView;
import com.lorbevia.mangostar.ui.widget.AvatarView2;
import com.lorbevia.mangostar.ui.widget.ClearScreenLayout;
import com.lorbevia.mangostar.ui.widget.PubView;
import com.lorbevia.mangostar.ui.widget.RoomNetworkStateView;
import com.lorbevia.mangostar.ui.widget.floatingview.MusicFloatingView;
import com.lorbevia.mangostar.ui.widget.live.LiveAnimLayer;
import com.lorbevia.mangostar.ui.widget.live.LiveTopLayer;
import com.youth.banner.Banner;

public final class FragmentAudio2Binding implements ViewBinding {
  /**
   * Private and typed as ClearScreenLayout because bind casts the supplied root to that class;
   * callers reach it only through getRoot, which returns this same instance.
   */
  @NonNull
  private final ClearScreenLayout rootView;

  /**
   * animLayout and topLayout use layer classes from the live widget package; bind checks only that
   * a view assignable to each class sits under its ID.
   */
  @NonNull
  public final LiveAnimLayer animLayout;

  /**
   * Refers to the Banner instance that lives in the hierarchy itself, as returned by findViewById,
   * so changes made through this field act on the displayed view.
   */
  @NonNull
  public final Banner banner;

  @NonNull
  public final FrameLayout bannerFrameLayout;

  @NonNull
  public final AppCompatImageView bgImage;

  /**
   * A ViewStub takes no space until inflated, and inflating it swaps it out of its parent. After
   * that this field still refers to the detached stub, so callers need the View returned by
   * inflate() to reach the content.
   */
  @NonNull
  public final ViewStub bottomContainer;

  /**
   * A Space draws nothing and only occupies layout room, yet bind treats it as required like every
   * other child.
   */
  @NonNull
  public final Space center;

  @NonNull
  public final AppCompatTextView followBtn;

  @NonNull
  public final AppCompatImageView followImageView;

  /**
   * First of six SVGAImageView fields, with giveawaysSvg, giveawaysSvg2, svgaImageProp, svgaImage
   * and svgaImage4, each bound to its own ID in the layout.
   */
  @NonNull
  public final SVGAImageView giftEffectSvg;

  @NonNull
  public final SVGAImageView giveawaysSvg;

  @NonNull
  public final SVGAImageView giveawaysSvg2;

  @NonNull
  public final AvatarView2 headView;

  /**
   * The name is taken as-is from the id12_view ID with the underscore dropped; its type is
   * AudioSeatView.
   */
  @NonNull
  public final AudioSeatView id12View;

  @NonNull
  public final LinearLayoutCompat layoutName;

  /**
   * Another ViewStub, found by R.id.live_gift_container; the same rule applies, and after
   * inflation this field points at the removed stub.
   */
  @NonNull
  public final ViewStub liveGiftContainer;

  @NonNull
  public final AppCompatTextView liveId;

  @NonNull
  public final AppCompatImageView liveLockIcon;

  @NonNull
  public final AppCompatImageView liveShareIcon;

  @NonNull
  public final FrameLayout liveWebLayout;

  /**
   * Bound from R.id.lock_icon_view; a separate lock_icon view is also required by bind but has no
   * field of its own.
   */
  @NonNull
  public final AppCompatImageView lockIconView;

  @NonNull
  public final MusicFloatingView musicFloatingView;

  @NonNull
  public final RoomNetworkStateView netWorkView;

  @NonNull
  public final AppCompatImageView numImage;

  @NonNull
  public final LinearLayoutCompat onlineLl;

  @NonNull
  public final PubView pubView;

  /**
   * This stub must still be uninflated when bind runs, because an inflated ViewStub removes itself
   * from the tree.
   */
  @NonNull
  public final ViewStub roomContainer;

  /**
   * shareIconView, shareView and liveShareIcon are three separate image views, each with its own
   * required ID.
   */
  @NonNull
  public final AppCompatImageView shareIconView;

  @NonNull
  public final AppCompatImageView shareView;

  @NonNull
  public final AppCompatImageView shopIconView;

  @NonNull
  public final SVGAImageView svgaImageProp;

  @NonNull
  public final LinearLayoutCompat tagLayout;

  @NonNull
  public final AppCompatTextView textView3;

  @NonNull
  public final AppCompatImageView titleBg;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final LiveTopLayer topLayout;

  @NonNull
  public final AppCompatImageView upBtn;

  @NonNull
  public final AppCompatTextView upCountTv;

  @NonNull
  public final AppCompatImageView upIv;

  @NonNull
  public final AppCompatImageView upLeftIv;

  /**
   * First of five ViewStub fields whose numbering, upStub then upStub4 to upStub7, copies the ID
   * names exactly; no upStub2 or upStub3 ID is looked up.
   */
  @NonNull
  public final ViewStub upStub;

  @NonNull
  public final ViewStub upStub4;

  @NonNull
  public final ViewStub upStub5;

  @NonNull
  public final ViewStub upStub6;

  @NonNull
  public final ViewStub upStub7;

  @NonNull
  public final LinearLayoutCompat userLL;

  /**
   * IDs already in camelCase, such as imageView and imageView12, keep their spelling as field
   * names, while snake_case IDs such as room_cover_iv become roomCoverIv.
   */
  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView imageView3;

  @NonNull
  public final AppCompatImageView imageView4;

  @NonNull
  public final AppCompatImageView imageView5;

  @NonNull
  public final AppCompatImageView imageView6;

  @NonNull
  public final AppCompatImageView imageView7;

  @NonNull
  public final AppCompatImageView imageView9;

  @NonNull
  public final AppCompatImageView imageView10;

  @NonNull
  public final AppCompatImageView imageView11;

  @NonNull
  public final AppCompatImageView imageView12;

  @NonNull
  public final AppCompatImageView roomCoverIv;

  @NonNull
  public final AppCompatImageView ivChat;

  @NonNull
  public final AppCompatImageView ivEmoji;

  @NonNull
  public final AppCompatImageView ivRank;

  @NonNull
  public final AppCompatImageView ivWish;

  @NonNull
  public final SVGAImageView svgaImage;

  @NonNull
  public final SVGAImageView svgaImage4;

  @NonNull
  public final LinearLayoutCompat linearLayout2;

  @NonNull
  public final LinearLayoutCompat linearLayout3;

  @NonNull
  public final LinearLayoutCompat linearLayout4;

  @NonNull
  public final LinearLayoutCompat topBar;

  @NonNull
  public final LinearLayoutCompat inputBar;

  @NonNull
  public final LinearLayoutCompat actionLayout;

  @NonNull
  public final AppCompatTextView textView2;

  @NonNull
  public final AppCompatTextView tvFansLevel;

  @NonNull
  public final AppCompatTextView tvOnlineCount;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FrameLayout frameLayout2;

  /**
   * Last field bound; when only status_bar_space is missing, every earlier lookup has already
   * succeeded before bind throws for it.
   */
  @NonNull
  public final Space statusBarSpace;

  private FragmentAudio2Binding(@NonNull ClearScreenLayout rootView,
      @NonNull LiveAnimLayer animLayout, @NonNull Banner banner,
      @NonNull FrameLayout bannerFrameLayout, @NonNull AppCompatImageView bgImage,
      @NonNull ViewStub bottomContainer, @NonNull Space center,
      @NonNull AppCompatTextView followBtn, @NonNull AppCompatImageView followImageView,
      @NonNull SVGAImageView giftEffectSvg, @NonNull SVGAImageView giveawaysSvg,
      @NonNull SVGAImageView giveawaysSvg2, @NonNull AvatarView2 headView,
      @NonNull AudioSeatView id12View, @NonNull LinearLayoutCompat layoutName,
      @NonNull ViewStub liveGiftContainer, @NonNull AppCompatTextView liveId,
      @NonNull AppCompatImageView liveLockIcon, @NonNull AppCompatImageView liveShareIcon,
      @NonNull FrameLayout liveWebLayout, @NonNull AppCompatImageView lockIcon,
      @NonNull AppCompatImageView lockIconView,
      @NonNull MusicFloatingView musicFloatingView, @NonNull RoomNetworkStateView netWorkView,
      @NonNull AppCompatImageView numImage, @NonNull LinearLayoutCompat onlineLl,
      @NonNull PubView pubView, @NonNull ViewStub roomContainer,
      @NonNull AppCompatImageView shareIconView, @NonNull AppCompatImageView shareView,
      @NonNull AppCompatImageView shopIconView, @NonNull SVGAImageView svgaImageProp,
      @NonNull LinearLayoutCompat tagLayout, @NonNull AppCompatTextView textView3,
      @NonNull AppCompatImageView titleBg, @NonNull AppCompatTextView titleView,
      @NonNull LiveTopLayer topLayout, @NonNull AppCompatImageView upBtn,
      @NonNull AppCompatTextView upCountTv, @NonNull AppCompatImageView upIv,
      @NonNull AppCompatImageView upLeftIv, @NonNull ViewStub upStub, @NonNull ViewStub upStub4,
      @NonNull ViewStub upStub5, @NonNull ViewStub upStub6, @NonNull ViewStub upStub7,
      @NonNull LinearLayoutCompat userLL,
      @NonNull AppCompatImageView imageView,
      @NonNull AppCompatImageView imageView3,
      @NonNull AppCompatImageView imageView4,
      @NonNull AppCompatImageView imageView5,
      @NonNull AppCompatImageView imageView6,
      @NonNull AppCompatImageView imageView7,
      @NonNull AppCompatImageView imageView9,
      @NonNull AppCompatImageView imageView10,
      @NonNull AppCompatImageView imageView11,
      @NonNull AppCompatImageView imageView12,
      @NonNull AppCompatImageView roomCoverIv,
      @NonNull AppCompatImageView ivChat,
      @NonNull AppCompatImageView ivEmoji,
      @NonNull AppCompatImageView ivRank,
      @NonNull AppCompatImageView ivWish,
      @NonNull SVGAImageView svgaImage,
      @NonNull SVGAImageView svgaImage4,
      @NonNull LinearLayoutCompat linearLayout2,
      @NonNull LinearLayoutCompat linearLayout3,
      @NonNull LinearLayoutCompat linearLayout4,
      @NonNull LinearLayoutCompat topBar,
      @NonNull LinearLayoutCompat inputBar,
      @NonNull LinearLayoutCompat actionLayout,
      @NonNull AppCompatTextView textView2,
      @NonNull AppCompatTextView tvFansLevel,
      @NonNull AppCompatTextView tvOnlineCount,
      @NonNull FrameLayout frameLayout,
      @NonNull FrameLayout frameLayout2,
      @NonNull Space statusBarSpace) {
    // Each assignment copies the argument of the same name; there is no lockIcon field, so that
    // argument is not kept past this call.
    this.rootView = rootView;
    this.animLayout = animLayout;
    this.banner = banner;
    this.bannerFrameLayout = bannerFrameLayout;
    this.bgImage = bgImage;
    this.bottomContainer = bottomContainer;
    this.center = center;
    this.followBtn = followBtn;
    this.followImageView = followImageView;
    this.giftEffectSvg = giftEffectSvg;
    this.giveawaysSvg = giveawaysSvg;
    this.giveawaysSvg2 = giveawaysSvg2;
    this.headView = headView;
    this.id12View = id12View;
    this.layoutName = layoutName;
    this.liveGiftContainer = liveGiftContainer;
    this.liveId = liveId;
    this.liveLockIcon = liveLockIcon;
    this.liveShareIcon = liveShareIcon;
    this.liveWebLayout = liveWebLayout;
    this.lockIconView = lockIconView;
    this.musicFloatingView = musicFloatingView;
    this.netWorkView = netWorkView;
    this.numImage = numImage;
    this.onlineLl = onlineLl;
    this.pubView = pubView;
    this.roomContainer = roomContainer;
    this.shareIconView = shareIconView;
    this.shareView = shareView;
    this.shopIconView = shopIconView;
    this.svgaImageProp = svgaImageProp;
    this.tagLayout = tagLayout;
    this.textView3 = textView3;
    this.titleBg = titleBg;
    this.titleView = titleView;
    this.topLayout = topLayout;
    this.upBtn = upBtn;
    this.upCountTv = upCountTv;
    this.upIv = upIv;
    this.upLeftIv = upLeftIv;
    this.upStub = upStub;
    this.upStub4 = upStub4;
    this.upStub5 = upStub5;
    this.upStub6 = upStub6;
    this.upStub7 = upStub7;
    this.userLL = userLL;
    this.imageView = imageView;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.imageView9 = imageView9;
    this.imageView10 = imageView10;
    this.imageView11 = imageView11;
    this.imageView12 = imageView12;
    this.roomCoverIv = roomCoverIv;
    this.ivChat = ivChat;
    this.ivEmoji = ivEmoji;
    this.ivRank = ivRank;
    this.ivWish = ivWish;
    this.svgaImage = svgaImage;
    this.svgaImage4 = svgaImage4;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.topBar = topBar;
    this.inputBar = inputBar;
    this.actionLayout = actionLayout;
    this.textView2 = textView2;
    this.tvFansLevel = tvFansLevel;
    this.tvOnlineCount = tvOnlineCount;
    this.frameLayout = frameLayout;
    this.frameLayout2 = frameLayout2;
    // Last assignment; all fields are final, so the set of bound views is fixed for the binding's
    // lifetime.
    this.statusBarSpace = statusBarSpace;
  }

  /**
   * Returns the same ClearScreenLayout that bind received, with a return type narrower than the
   * View declared by ViewBinding.
   */
  @Override
  @NonNull
  public ClearScreenLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attachment; the root is then detached, and
   * parent-dependent layout attributes on the root element of fragment_audio2 are not applied.
   */
  @NonNull
  public static FragmentAudio2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null because parent.addView is then called on it;
   * with false, parent only supplies layout params and may be null.
   */
  @NonNull
  public static FragmentAudio2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because inflating with true would return the parent
    // instead of the new root, and bind needs the ClearScreenLayout itself.
    View root = inflater.inflate(R.layout.fragment_audio2, parent, false);
    // Attaching by hand after inflation keeps the returned root the same in both cases, so bind
    // sees the same view whether or not it was added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing child still throws even though the view
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Turns an already inflated hierarchy into a binding and inflates nothing itself, so the caller
   * must pass a ClearScreenLayout root holding every required ID. findViewById returns the first
   * match found in rootView or its descendants.
   */
  @NonNull
  public static FragmentAudio2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block gives every failed lookup a single exit. break leaves the block with id
    // still set to the failing constant, skips the constructor call and falls through to the code
    // that builds the exception.
    missingId: {
      // id is assigned before each lookup and passed to it, so at any break it names exactly the
      // view that came back null.
      id = R.id.anim_layout;
      // findViewById is generic, so the result is cast to LiveAnimLayer at this assignment. A view
      // of another class under this ID throws ClassCastException here instead of breaking out.
      LiveAnimLayer animLayout = rootView.findViewById(id);
      if (animLayout == null) {
        break missingId;
      }

      id = R.id.banner;
      Banner banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner_frame_layout;
      FrameLayout bannerFrameLayout = rootView.findViewById(id);
      if (bannerFrameLayout == null) {
        break missingId;
      }

      id = R.id.bg_image;
      AppCompatImageView bgImage = rootView.findViewById(id);
      if (bgImage == null) {
        break missingId;
      }

      // This lookup fails once bottom_container has been inflated, since the stub then leaves the
      // tree.
      id = R.id.bottom_container;
      ViewStub bottomContainer = rootView.findViewById(id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.center;
      Space center = rootView.findViewById(id);
      if (center == null) {
        break missingId;
      }

      // follow_btn is declared as AppCompatTextView, so the layout entry must be that class or a
      // subclass for this assignment to succeed.
      id = R.id.follow_btn;
      AppCompatTextView followBtn = rootView.findViewById(id);
      if (followBtn == null) {
        break missingId;
      }

      id = R.id.follow_image_view;
      AppCompatImageView followImageView = rootView.findViewById(id);
      if (followImageView == null) {
        break missingId;
      }

      id = R.id.gift_effect_svg;
      SVGAImageView giftEffectSvg = rootView.findViewById(id);
      if (giftEffectSvg == null) {
        break missingId;
      }

      id = R.id.giveaways_svg;
      SVGAImageView giveawaysSvg = rootView.findViewById(id);
      if (giveawaysSvg == null) {
        break missingId;
      }

      id = R.id.giveaways_svg2;
      SVGAImageView giveawaysSvg2 = rootView.findViewById(id);
      if (giveawaysSvg2 == null) {
        break missingId;
      }

      id = R.id.head_view;
      AvatarView2 headView = rootView.findViewById(id);
      if (headView == null) {
        break missingId;
      }

      id = R.id.id12_view;
      AudioSeatView id12View = rootView.findViewById(id);
      if (id12View == null) {
        break missingId;
      }

      id = R.id.layout_name;
      LinearLayoutCompat layoutName = rootView.findViewById(id);
      if (layoutName == null) {
        break missingId;
      }

      // Second ViewStub lookup; inflating live_gift_container before calling bind makes this
      // lookup fail.
      id = R.id.live_gift_container;
      ViewStub liveGiftContainer = rootView.findViewById(id);
      if (liveGiftContainer == null) {
        break missingId;
      }

      id = R.id.live_id;
      AppCompatTextView liveId = rootView.findViewById(id);
      if (liveId == null) {
        break missingId;
      }

      id = R.id.live_lock_icon;
      AppCompatImageView liveLockIcon = rootView.findViewById(id);
      if (liveLockIcon == null) {
        break missingId;
      }

      id = R.id.live_share_icon;
      AppCompatImageView liveShareIcon = rootView.findViewById(id);
      if (liveShareIcon == null) {
        break missingId;
      }

      id = R.id.live_web_layout;
      FrameLayout liveWebLayout = rootView.findViewById(id);
      if (liveWebLayout == null) {
        break missingId;
      }

      // lock_icon must exist even though no field keeps it. If it alone were missing, the break
      // would leave id equal to R.id.lock_icon and the message would end with that resource's
      // name.
      id = R.id.lock_icon;
      AppCompatImageView lockIcon = rootView.findViewById(id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.lock_icon_view;
      AppCompatImageView lockIconView = rootView.findViewById(id);
      if (lockIconView == null) {
        break missingId;
      }

      id = R.id.music_floating_view;
      MusicFloatingView musicFloatingView = rootView.findViewById(id);
      if (musicFloatingView == null) {
        break missingId;
      }

      id = R.id.net_work_view;
      RoomNetworkStateView netWorkView = rootView.findViewById(id);
      if (netWorkView == null) {
        break missingId;
      }

      id = R.id.num_image;
      AppCompatImageView numImage = rootView.findViewById(id);
      if (numImage == null) {
        break missingId;
      }

      id = R.id.online_ll;
      LinearLayoutCompat onlineLl = rootView.findViewById(id);
      if (onlineLl == null) {
        break missingId;
      }

      id = R.id.pub_view;
      PubView pubView = rootView.findViewById(id);
      if (pubView == null) {
        break missingId;
      }

      id = R.id.room_container;
      ViewStub roomContainer = rootView.findViewById(id);
      if (roomContainer == null) {
        break missingId;
      }

      id = R.id.share_icon_view;
      AppCompatImageView shareIconView = rootView.findViewById(id);
      if (shareIconView == null) {
        break missingId;
      }

      id = R.id.share_view;
      AppCompatImageView shareView = rootView.findViewById(id);
      if (shareView == null) {
        break missingId;
      }

      id = R.id.shop_icon_view;
      AppCompatImageView shopIconView = rootView.findViewById(id);
      if (shopIconView == null) {
        break missingId;
      }

      id = R.id.svga_image_prop;
      SVGAImageView svgaImageProp = rootView.findViewById(id);
      if (svgaImageProp == null) {
        break missingId;
      }

      id = R.id.tag_layout;
      LinearLayoutCompat tagLayout = rootView.findViewById(id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.textView3;
      AppCompatTextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.title_bg;
      AppCompatImageView titleBg = rootView.findViewById(id);
      if (titleBg == null) {
        break missingId;
      }

      id = R.id.title_view;
      AppCompatTextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.top_layout;
      LiveTopLayer topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      // upBtn and upCountTv are camelCase IDs, while up_iv and up_left_iv that follow are
      // snake_case; the field names come out camelCase either way.
      id = R.id.upBtn;
      AppCompatImageView upBtn = rootView.findViewById(id);
      if (upBtn == null) {
        break missingId;
      }

      id = R.id.upCountTv;
      AppCompatTextView upCountTv = rootView.findViewById(id);
      if (upCountTv == null) {
        break missingId;
      }

      id = R.id.up_iv;
      AppCompatImageView upIv = rootView.findViewById(id);
      if (upIv == null) {
        break missingId;
      }

      id = R.id.up_left_iv;
      AppCompatImageView upLeftIv = rootView.findViewById(id);
      if (upLeftIv == null) {
        break missingId;
      }

      // The five upStub lookups run in numeric order. If upStub5 is absent, upStub and upStub4
      // have already been found and the exception names upStub5.
      id = R.id.upStub;
      ViewStub upStub = rootView.findViewById(id);
      if (upStub == null) {
        break missingId;
      }

      id = R.id.upStub4;
      ViewStub upStub4 = rootView.findViewById(id);
      if (upStub4 == null) {
        break missingId;
      }

      id = R.id.upStub5;
      ViewStub upStub5 = rootView.findViewById(id);
      if (upStub5 == null) {
        break missingId;
      }

      id = R.id.upStub6;
      ViewStub upStub6 = rootView.findViewById(id);
      if (upStub6 == null) {
        break missingId;
      }

      id = R.id.upStub7;
      ViewStub upStub7 = rootView.findViewById(id);
      if (upStub7 == null) {
        break missingId;
      }

      id = R.id.userLL;
      LinearLayoutCompat userLL = rootView.findViewById(id);
      if (userLL == null) {
        break missingId;
      }

      // From here the lookups follow the constructor's later parameters; the order decides only
      // which missing ID is reported first, not which views are required.
      id = R.id.imageView;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView3;
      AppCompatImageView imageView3 = rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      AppCompatImageView imageView4 = rootView.findViewById(id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      AppCompatImageView imageView5 = rootView.findViewById(id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      AppCompatImageView imageView6 = rootView.findViewById(id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      AppCompatImageView imageView7 = rootView.findViewById(id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.imageView9;
      AppCompatImageView imageView9 = rootView.findViewById(id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.imageView10;
      AppCompatImageView imageView10 = rootView.findViewById(id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageView11;
      AppCompatImageView imageView11 = rootView.findViewById(id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.imageView12;
      AppCompatImageView imageView12 = rootView.findViewById(id);
      if (imageView12 == null) {
        break missingId;
      }

      // room_cover_iv becomes roomCoverIv; it is looked up right after the imageView series,
      // matching the constructor's parameter order.
      id = R.id.room_cover_iv;
      AppCompatImageView roomCoverIv = rootView.findViewById(id);
      if (roomCoverIv == null) {
        break missingId;
      }

      id = R.id.iv_chat;
      AppCompatImageView ivChat = rootView.findViewById(id);
      if (ivChat == null) {
        break missingId;
      }

      id = R.id.iv_emoji;
      AppCompatImageView ivEmoji = rootView.findViewById(id);
      if (ivEmoji == null) {
        break missingId;
      }

      id = R.id.iv_rank;
      AppCompatImageView ivRank = rootView.findViewById(id);
      if (ivRank == null) {
        break missingId;
      }

      id = R.id.iv_wish;
      AppCompatImageView ivWish = rootView.findViewById(id);
      if (ivWish == null) {
        break missingId;
      }

      // svgaImage and svgaImage4 are separate IDs from svga_image_prop and the gift and giveaway
      // SVGA views, so each needs its own entry in the layout.
      id = R.id.svgaImage;
      SVGAImageView svgaImage = rootView.findViewById(id);
      if (svgaImage == null) {
        break missingId;
      }

      id = R.id.svgaImage4;
      SVGAImageView svgaImage4 = rootView.findViewById(id);
      if (svgaImage4 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayoutCompat linearLayout2 = rootView.findViewById(id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayoutCompat linearLayout3 = rootView.findViewById(id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayoutCompat linearLayout4 = rootView.findViewById(id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.top_bar;
      LinearLayoutCompat topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.input_bar;
      LinearLayoutCompat inputBar = rootView.findViewById(id);
      if (inputBar == null) {
        break missingId;
      }

      id = R.id.action_layout;
      LinearLayoutCompat actionLayout = rootView.findViewById(id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.textView2;
      AppCompatTextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tv_fans_level;
      AppCompatTextView tvFansLevel = rootView.findViewById(id);
      if (tvFansLevel == null) {
        break missingId;
      }

      id = R.id.tv_online_count;
      AppCompatTextView tvOnlineCount = rootView.findViewById(id);
      if (tvOnlineCount == null) {
        break missingId;
      }

      // frameLayout and frameLayout2 are distinct from banner_frame_layout and live_web_layout,
      // which are FrameLayout children also required earlier.
      id = R.id.frameLayout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.frameLayout2;
      FrameLayout frameLayout2 = rootView.findViewById(id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = R.id.status_bar_space;
      Space statusBarSpace = rootView.findViewById(id);
      if (statusBarSpace == null) {
        break missingId;
      }

      // The cast to ClearScreenLayout happens only after every child is found, so a root of the
      // wrong class that has all the children fails with ClassCastException rather than with the
      // missing-ID message.
      return new FragmentAudio2Binding((ClearScreenLayout) rootView, animLayout, banner,
          bannerFrameLayout, bgImage, bottomContainer, center, followBtn, followImageView,
          giftEffectSvg, giveawaysSvg, giveawaysSvg2, headView, id12View, layoutName,
          liveGiftContainer, liveId, liveLockIcon, liveShareIcon, liveWebLayout, lockIcon,
          lockIconView, musicFloatingView, netWorkView, numImage, onlineLl, pubView, roomContainer,
          shareIconView, shareView, shopIconView, svgaImageProp, tagLayout, textView3, titleBg,
          titleView, topLayout, upBtn, upCountTv, upIv, upLeftIv, upStub, upStub4, upStub5, upStub6,
          upStub7, userLL,
          imageView,
          imageView3,
          imageView4,
          imageView5,
          imageView6,
          imageView7,
          imageView9,
          imageView10,
          imageView11,
          imageView12,
          roomCoverIv,
          ivChat,
          ivEmoji,
          ivRank,
          ivWish,
          svgaImage,
          svgaImage4,
          linearLayout2,
          linearLayout3,
          linearLayout4,
          topBar,
          inputBar,
          actionLayout,
          textView2,
          tvFansLevel,
          tvOnlineCount,
          frameLayout,
          frameLayout2,
          statusBarSpace);
    }
    // getResourceName returns the package:type/entry form of the ID, for example ending in
    // id/banner when the banner is missing; it throws Resources.NotFoundException for an ID these
    // resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding object is created on this path, so none of the views found before the failure
    // reach the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
