package com.lorbevia.mangostar.ui.audio.fragment

import android.os.Handler
import android.text.TextUtils
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.agora.AgoraManager
import com.lorbevia.mangostar.agora.AudioRoomListener
import com.lorbevia.mangostar.analytics.AnalyticsManager
import com.lorbevia.mangostar.analytics.UiEvent
import com.lorbevia.mangostar.data.im.payload.Onoff
import com.lorbevia.mangostar.data.im.payload.PayloadType
import com.lorbevia.mangostar.data.im.payload.PayloadWrapper
import com.lorbevia.mangostar.data.im.payload.audio.AudioProportion
import com.lorbevia.mangostar.data.im.payload.live.LiveAction
import com.lorbevia.mangostar.data.model.Anchor
import com.lorbevia.mangostar.data.model.ClubBaseInfo
import com.lorbevia.mangostar.data.model.FansClub
import com.lorbevia.mangostar.data.model.GiftSend
import com.lorbevia.mangostar.data.model.LiveEntryData
import com.lorbevia.mangostar.data.model.RtcConfig
import com.lorbevia.mangostar.data.model.ShareAnchorInfo
import com.lorbevia.mangostar.data.model.WebStatus
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager
import com.lorbevia.mangostar.data.model.manager.LiveForbidRecordManager
import com.lorbevia.mangostar.data.model.manager.UserManager
import com.lorbevia.mangostar.data.repository.AppConfsRepo
import com.lorbevia.mangostar.databinding.FragmentAudio2Binding
import com.lorbevia.mangostar.databinding.ViewstubWishListBinding
import com.lorbevia.mangostar.event.AmountEvent
import com.lorbevia.mangostar.event.JoinClubEvent
import com.lorbevia.mangostar.event.WebStatusEvent
import com.lorbevia.mangostar.network.api.request.ApiResult
import com.lorbevia.mangostar.ui.PageRouter
import com.lorbevia.mangostar.ui.audio.activity.AudioPlayActivity2
import com.lorbevia.mangostar.ui.audio.dialog.AudioRoomInfoDialog
import com.lorbevia.mangostar.ui.base.vb.BaseVBFragment
import com.lorbevia.mangostar.ui.fansclub.dialog.FansClubDialog
import com.lorbevia.mangostar.ui.live.dialog.ShareDialog
import com.lorbevia.mangostar.ui.widget.AudioRoomGuiView
import com.lorbevia.mangostar.ui.widget.ClearScreenLayout
import com.lorbevia.mangostar.ui.widget.live.LiveVideoHost
import com.lorbevia.mangostar.ui.widget.seatview.MultiGiftView
import com.lorbevia.mangostar.util.LiveRouter
import com.lorbevia.mangostar.util.ShareHelper
import com.lorbevia.mangostar.util.StatusBarUtil
import com.lorbevia.mangostar.util.ToastUtils
import com.lorbevia.mangostar.vm.FansClubViewModel
import com.lorbevia.mangostar.vm.LiveViewModel
import com.lorbevia.mangostar.vm.WishListViewModel
import com.lorbevia.mangostar.setClickListenerAll
import com.lorbevia.mangostar.loadSvga
import com.lorbevia.mangostar.stopSvga
import com.lorbevia.mangostar.loader.image.ImageLoader
import org.greenrobot.eventbus.EventBus

class AudioFragment2 : BaseVBFragment<FragmentAudio2Binding>(), AudioRoomListener, LiveVideoHost {
    private var liveEntryData: LiveEntryData? = null
    private var anchor: Anchor? = null
    private var entryResponse: ApiResult<LiveEntryData>? = null
    private var multiGiftView: MultiGiftView? = null
    private var audioRoomGuiView: AudioRoomGuiView? = null
    private var hostCenterView: LinearLayoutCompat? = null

    private val roomMessage: Int
    private val seatMessage: Int
    private val rankMessage: Int
    private val onlineMessage: Int
    private val giftMessage: Int
    private val wishMessage: Int
    private val messageDelay: Long

    // Handler message that refreshes the fans club badge
    private val fansTickMsg: Int
    private var guideShown = false

    private var wishListBinding: ViewstubWishListBinding? = null
    private var liveViewModel: LiveViewModel? = null
    private var wishListViewModel: WishListViewModel? = null
    private lateinit var fansClubViewModel: FansClubViewModel
    private var handler: Handler? = null

    /**
     * A null config ends the screen. It shows a toast, reports to Crashlytics, then finishes the
     * activity and returns before any Agora setup runs.
     */
    private fun handleRtcConfig(rtcConfig: RtcConfig?) {
        if (rtcConfig == null) {
            ToastUtils.showShortToast(R.string.room_token_empty)
            try {
                val liveDataStr = if (activity is AudioPlayActivity2) {
                    (activity as AudioPlayActivity2).anchorJson
                } else {
                    "Host uid=${getHostUid()}"
                }
                // The reported message is the anchor JSON when hosted by AudioPlayActivity2,
                // otherwise the host uid. The cause carries the entry response serialized with
                // Gson.
                FirebaseCrashlytics.getInstance().recordException(
                    Throwable(liveDataStr, Throwable(Gson().toJson(entryResponse)))
                )
            } catch (e: Exception) {
            }
            // This runs even when reporting threw, because the catch above swallows every
            // exception.
            activity?.finish()
            return
        }
        // The engine is set up with the config's app id before the listener, role and volume
        // indication are applied to it.
        AgoraManager.setup2(rtcConfig.appId)
        AgoraManager.getInstance().addEventListener(this)
        AgoraManager.getInstance().disableVideo()
        AgoraManager.getInstance().enableVolumeIndication()
        // The role follows isInLive(): broadcaster when true, audience otherwise.
        if (isInLive()) {
            AgoraManager.getInstance().setClientRoleBroadcaster()
        } else {
            AgoraManager.getInstance().setClientRoleAudience()
        }
        applySoundMute()
        refreshLiveRoom()
        if (guideShown) {
            showWelcomeMessage()
        }
        // When the same live is entered again, room state preparation, engine setup and audience
        // mode are all skipped. The steps above still run every time.
        if (!LiveRouter.isSameLive()) {
            prepareRoomState()
            setupRtcEngine(rtcConfig)
            if (!isInLive()) {
                enterAudienceMode()
            }
        }
    }

    private fun handleVoucher(it: ApiResult<GiftSend>, id: String) {
        // Without data or a non-empty voucher id, nothing happens.
        val data = it.getData() ?: return
        val voucherId = data.getVoucherId()
        if (!TextUtils.isEmpty(voucherId)) {
            onVoucher(JoinClubEvent(id, voucherId))
        }
    }

    private fun showFansClubDialog() {
        val userBase = anchor?.userBase ?: return
        val fansGroup = userBase.fansGroup
        // The second argument is true only when liveEntryData has a fans group. This throws if
        // liveEntryData is null.
        FansClubDialog.newInstance(
            anchor,
            liveEntryData!!.fansGroup != null,
            fansGroup.fansGroupId
        ).show(childFragmentManager, "fans_club_dialog")
    }

    private fun openTurntable() {
        // Nothing opens when there is no turntable game.
        if (liveEntryData?.turntableGame == null) return
        PageRouter.routeUrlWithFragment(
            requireActivity(),
            this,
            liveEntryData!!.turntableGame.jumpUrl,
            getHostUid()
        )
    }

    private fun inflateMultiGiftView() {
        // A ViewStub can be inflated only once, so later calls reuse the view kept in
        // multiGiftView.
        if (multiGiftView != null) return

        multiGiftView = binding!!.stubMultiGift.inflate() as MultiGiftView
    }

    private fun sendGiftTipsPayload() {
        val payloadWrapper = PayloadWrapper<Any>()
        payloadWrapper.setPayloadType(PayloadType.LIVE_SEND_GIFT_TIPS)
        binding?.pubView?.addPayload(payloadWrapper)
    }

    private fun observeFansGroup() {
        val fansGroup = liveEntryData?.fansGroup ?: return
        fansClubViewModel.loadClubEntryInfo(fansGroup.fansGroupId).observe(this) {
            onFansGroupLoaded(it)
        }
    }

    private fun joinFansGroup(voucherId: String) {
        val fansGroup = anchor?.userBase?.fansGroup ?: return
        // Returns unless fansGroup.isOwner is true.
        if (!fansGroup.isOwner) return
        fansClubViewModel.joinClub(fansGroup.fansGroupId, voucherId)
            .observe(this) {
                onFansGroupJoined(fansGroup, it)
            }
    }

    private fun openFollowFlow() {
        refreshRoom()
        AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_FOLLOW)
    }

    private fun showRoomInfoDialog() {
        val dialog = AudioRoomInfoDialog().apply {
            setLiveId(getRoomId())
            setUserId(getShortIdOrDefault())
            setDefaultTitle(getNameOrDefault())
            setHost(isSeatLimitReached)
            setCanEditNotice(isInLive())
            setFollowed(!(this.binding?.tvFollow?.isVisible ?: false))
        }
        dialog.show(childFragmentManager, "AudioRoomInfoDialog")
    }

    private fun setupViews() {
        binding?.apply {
            StatusBarUtil.applyStatusBarOffset(context, statusBarSpace)
            root.addClearViews(topBar, pubView, inputBar, giftAnimLayout, actionLayout, bannerLayout)
            // While cleared, the gift button plays its SVGA animation. Restoring stops the
            // animation and hides ivGift.
            root.setOnSlideListener(object : ClearScreenLayout.OnSlideListener {
                override fun onRestored() {
                    stopSvga(this@AudioFragment2.binding?.ivGift)
                    this@AudioFragment2.binding?.ivGift?.isVisible = false
                }

                override fun onCleared() {
                    loadSvga(this@AudioFragment2.binding?.ivGift, "svga/gift_button.svga")
                }
            })
            bindPubViewListeners()
            setupSeatViews()
            seatLayout.setSeatItemClickListener { seat, index ->
                onSeatClicked(seat, index)
            }
            actionLayout.setOnActionListener { requestVideo() }
            setClickListenerAll(
                this@AudioFragment2,
                ivAvatar, tvFollow, tvFansLevel, tvRoomName, tvOnlineCount, ivShare, ivClose, ivMore, ivMessage,
                ivMic, ivChat, ivEmoji, ivGift, ivGame, ivRank, ivSeatApply, ivTurntable, ivWish
            )
        }
    }

    private fun sendProportionTips() {
        // No proportion tip is sent when bean share is disabled or when there is no audio config.
        if (AppConfsRepo().getConfs().isDisableBeanShare) return
        val liveConfig = getAudioConfig() ?: return
        val payloadWrapper = PayloadWrapper<AudioProportion>().apply {
            payload = AudioProportion().apply {
                proportion = liveConfig.proportion
            }
            setPayloadType(PayloadType.LIVE_PROPORTION_TIPS)
        }
        binding?.pubView?.addPayload(payloadWrapper)
    }

    private fun onFansGroupLoaded(it: ApiResult<ClubBaseInfo>) {
        if (it.isSuccess()) {
            // A successful response with no data removes the fans group, so the badge falls back
            // to the join background.
            if (it.getData() != null) {
                liveEntryData?.fansGroup?.apply {
                    this.fansGroupId = it.getData()!!.fansGroupId
                    this.lev = it.getData()!!.lev
                    this.levBgUrl = it.getData()!!.levBgUrl
                }
            } else {
                liveEntryData?.fansGroup = null
            }
            updateFansBadge()
        } else {
            // On failure the fans info is retried after getRefreshDelay(). On success,
            // updateFansBadge() decides whether the tick is scheduled again or cancelled.
            handler?.sendEmptyMessageDelayed(fansTickMsg, getRefreshDelay())
        }
    }

    private fun onFansGroupJoined(clubInfo: FansClub, response: ApiResult<*>) {
        if (response.isSuccess()) {
            // After a successful join the local group is rebuilt at level 1 without reloading.
            // This throws if liveEntryData is null.
            liveEntryData!!.fansGroup = ClubBaseInfo().apply {
                this.fansGroupId = clubInfo.fansGroupId
                this.lev = 1
            }
            updateFansBadge()
        }
    }

    private fun handleOnoff(payload: PayloadWrapper<*>) {
        // The cast throws if the payload is not an Onoff, so only matching payload types may be
        // routed here.
        val onoff = payload.payload as Onoff
        if (onoff.isOn) {
            ToastUtils.showShortToast(R.string.audio_start_mute)
            val userId = UserManager.getInstance().user.uid
            // A mute is recorded for the current user and this room only when it is switched on.
            LiveForbidRecordManager().save(userId, getRoomId())
        }
    }

    private fun handleLiveAction(payload: PayloadWrapper<*>) {
        val liveAction = payload.payload as LiveAction
        val user = liveAction.user
        // AmountEvent is posted only when the follow action was made by the current user.
        if (liveAction.textI18n == "TEXT_FOLLOW_LIVE" && user != null) {
            val userInfo = UserManager.getInstance().user
            if (userInfo != null && user.uid == userInfo.uid) {
                EventBus.getDefault().post(AmountEvent(true, getHostUid()))
            }
        }
    }

    private fun sendTextTips() {
        val payloadWrapper = PayloadWrapper<Any>()
        payloadWrapper.setPayloadType(PayloadType.LIVE_SEND_TEXT_TIPS)
        binding?.pubView?.addPayload(payloadWrapper)
    }

    /**
     * The badge shows only when isOwner is true and the anchor is followed. Each hidden or empty
     * state also cancels fansTickMsg, so no refresh stays queued.
     */
    private fun updateFansBadge() {
        val fansGroup = anchor?.userBase?.fansGroup
        if (fansGroup?.isOwner == true && anchor?.relation?.follow() == true) {
            binding?.tvFansLevel?.isVisible = true
            val data = liveEntryData?.fansGroup
            binding?.tvFansLevel?.apply {
                if (data != null) {
                    val bg = data.levBgUrl
                    if (bg.isNullOrEmpty()) {
                        setBackgroundResource(R.drawable.fans_club_level_bg)
                    } else {
                        ImageLoader.Builder(requireContext())
                            .build()
                            .loadBackground(data.levBgUrl, this)
                    }
                    text = data.lev.toString()
                    // The tick is re-posted on every update that has data, which keeps the refresh
                    // repeating while the group exists.
                    this@AudioFragment2.handler?.sendEmptyMessageDelayed(fansTickMsg, getRefreshDelay())
                } else {
                    setBackgroundResource(R.drawable.fans_club_join_bg)
                    text = ""
                    this@AudioFragment2.handler?.removeMessages(fansTickMsg)
                }
            }
        } else {
            binding?.tvFansLevel?.isVisible = false
            handler?.removeMessages(fansTickMsg)
        }
    }

    /**
     * In live, the root is always shown: the add-wish view when there are no bulletins, the
     * bulletins otherwise. Outside live, the root is hidden when empty. Needs wishListBinding to
     * be non-null.
     */
    private fun updateWishVisibility() {
        if (isInLive()) {
            if ((wishListBinding!!.wishBulletinView.bulletins ?: emptyList()).isEmpty()) {
                wishListBinding!!.root.isVisible = true
                wishListBinding!!.wishBulletinView.isVisible = false
                wishListBinding!!.addWishView.isVisible = true
            } else {
                wishListBinding!!.root.isVisible = true
                wishListBinding!!.addWishView.isVisible = false
                wishListBinding!!.wishBulletinView.isVisible = true
            }
        } else {
            if ((wishListBinding!!.wishBulletinView.bulletins ?: emptyList()).isEmpty()) {
                wishListBinding!!.root.isVisible = false
            } else {
                wishListBinding!!.root.isVisible = true
                wishListBinding!!.addWishView.isVisible = false
                wishListBinding!!.wishBulletinView.isVisible = true
            }
        }
    }

    private fun refreshRoomState() {
        openGameEntry()
    }

    private fun handleWebStatus(payload: PayloadWrapper<*>) {
        val status = payload.payload as WebStatus
        EventBus.getDefault().post(WebStatusEvent(status))
    }

    private fun refreshWishBulletins() {
        val show = liveEntryData?.isShowWish ?: false
        val hasWishes = !liveEntryData?.wishingGifts.isNullOrEmpty()
        // Stops when wishes are disabled, or when not in live and there is nothing to show. In
        // live with no wishes it continues, so the add-wish view can appear.
        if (!show || (!isInLive() && !hasWishes)) return
        // This must precede updateWishVisibility(), which dereferences wishListBinding with !!.
        ensureWishView()
        if (hasWishes) {
            wishListBinding!!.wishBulletinView.addBulletins(liveEntryData?.wishingGifts)
        }
        updateWishVisibility()
    }

    private fun shareRoom() {
        val sai = ShareAnchorInfo()
        sai.content = ShareHelper.buildShareTitle(getNameOrDefault(), getShortIdOrDefault())
        sai.cover = getRoomCoverOrAvatar()
        sai.mangoId = getShortIdOrDefault()
        sai.name = getNameOrDefault()
        sai.type = "live"
        // The deep link carries only the host uid. The web link below carries uid, short id, name,
        // avatar and cover.
        sai.linkValue = "mangolive://live?tid=" + getHostUid()
        sai.link = PageRouter.appendRoomParams(
            BaseUrlManager.getH5BaseUrl() + "/modules/downloadPage/index.html",
            getHostUid(), getShortIdOrDefault(), getNameOrDefault(), getAvatarOrDefault(), getRoomCoverOrAvatar()
        )
        ShareDialog { type -> shareToPlatform(sai, type) }.show(childFragmentManager, "shareDialog")
    }
}
