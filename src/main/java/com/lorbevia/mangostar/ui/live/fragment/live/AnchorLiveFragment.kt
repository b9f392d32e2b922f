/*
 * Runs the host's side of a live room. It sets up the RTC engine as a broadcaster using encoder
 * profiles from `livePrepare`, joins the public or private channel, and pushes a CDN stream whose
 * transcoding layout follows the room mode (single, guest live or PK). It also reacts to IM
 * payloads such as guest counts, sticky notes, wishes, blind boxes and PK invitations, and polls
 * PK status through a main-looper handler while a PK runs. `setLivePrepare` must come before
 * `lazyLoad` or `startLive`, because both paths dereference `livePrepare` with `!!`. `startLive`
 * stores the entry data and push URLs, then joins. The fragment registers on EventBus in
 * `initView` and unregisters in `exitLiveRoom`, and the last `RtcConfigEvent` it receives feeds
 * the PK channel relay.
 */
package com.lorbevia.mangostar.ui.live.fragment.live

import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.analytics.AnalyticsManager
import com.lorbevia.mangostar.analytics.UiEvent
import com.lorbevia.mangostar.data.im.payload.PayloadWrapper
import com.lorbevia.mangostar.data.im.payload.blindbox.BlindboxSend
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveCount
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveUser
import com.lorbevia.mangostar.data.im.payload.live.LiveComplete
import com.lorbevia.mangostar.data.im.payload.live.LiveSticky
import com.lorbevia.mangostar.data.im.payload.live.LiveUser
import com.lorbevia.mangostar.data.im.payload.live.LiveWish
import com.lorbevia.mangostar.data.im.payload.pk.PkBoard
import com.lorbevia.mangostar.data.im.payload.pk.PkInvitation
import com.lorbevia.mangostar.data.model.HostBulletin
import com.lorbevia.mangostar.data.model.Live
import com.lorbevia.mangostar.data.model.LiveDetail
import com.lorbevia.mangostar.data.model.LiveEntryData
import com.lorbevia.mangostar.data.model.LivePrepare
import com.lorbevia.mangostar.data.model.MoreItemType
import com.lorbevia.mangostar.data.model.PushVideoProfile
import com.lorbevia.mangostar.data.model.RtcConfig
import com.lorbevia.mangostar.data.model.RtcVideoProfile
import com.lorbevia.mangostar.data.model.Sticky
import com.lorbevia.mangostar.data.model.User
import com.lorbevia.mangostar.data.model.WebOption
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager
import com.lorbevia.mangostar.data.model.manager.RoomStateManager
import com.lorbevia.mangostar.data.model.manager.UserManager
import com.lorbevia.mangostar.event.RtcConfigEvent
import com.lorbevia.mangostar.event.TimestampedEvent
import com.lorbevia.mangostar.beauty.TranscodingFactory
import com.lorbevia.mangostar.agora.AgoraManager
import com.lorbevia.mangostar.network.api.ApiCallback
import com.lorbevia.mangostar.network.api.request.ApiResult
import com.lorbevia.mangostar.network.api.request.ResultCode
import com.lorbevia.mangostar.ui.PageRouter
import com.lorbevia.mangostar.ui.base.BaseFragment
import com.lorbevia.mangostar.ui.dialog.RoomMoreDialog
import com.lorbevia.mangostar.ui.dialog.SoundSettingDialog
import com.lorbevia.mangostar.ui.live.dialog.BeautySettingDialog
import com.lorbevia.mangostar.ui.live.dialog.EffectSettingDialog
import com.lorbevia.mangostar.ui.live.dialog.MyPkDialog
import com.lorbevia.mangostar.ui.live.dialog.PkInvitedDialog
import com.lorbevia.mangostar.ui.live.dialog.PkProcessDialog
import com.lorbevia.mangostar.ui.live.dialog.StickyEditDialog
import com.lorbevia.mangostar.ui.live.dialog.StickyInputDialog
import com.lorbevia.mangostar.ui.live.dialog.StickyListDialog
import com.lorbevia.mangostar.ui.live.dialog.SuperMangoChooseDialog
import com.lorbevia.mangostar.ui.live.dialog.WishSuccessDialog
import com.lorbevia.mangostar.ui.live.fragment.livefinish.HostLiveFinishFragment
import com.lorbevia.mangostar.ui.live.fragment.livefinish.LiveFinishAdminFragment
import com.lorbevia.mangostar.ui.webview.WebViewDialog
import com.lorbevia.mangostar.ui.widget.ConfirmDialog
import com.lorbevia.mangostar.ui.widget.StickyView
import com.lorbevia.mangostar.ui.widget.rtc.LiveMode
import com.lorbevia.mangostar.util.FragmentUtils
import com.lorbevia.mangostar.util.ToastUtils
import com.lorbevia.mangostar.util.WeakHandler
import io.agora.rtc2.video.ChannelMediaInfo
import io.agora.rtc2.video.ChannelMediaRelayConfiguration
import io.agora.rtc2.video.VideoEncoderConfiguration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AnchorLiveFragment : BaseLiveRoomFragment() {

    /**
     * Dereferenced with `!!` by the lazy encoder configs, `initRtcEngine`, `applyRtcConfig` and
     * `pushTranscoding`, so `setLivePrepare` must run before any of them.
     */
    private var livePrepare: LivePrepare? = null
    /**
     * Chooses `privateRtcConfig` over `rtcConfig` in `applyRtcConfig`, and hides the share button
     * in `refreshLiveInfo`.
     */
    private var usePrivateRtc = false
    /**
     * Both URLs are set by `startLive`. `pushStreamUrl` is used for the LIVE and GUESTLIVE1
     * layouts and `pkPushStreamUrl` for PK. `pushTranscoding` asserts the needed one is non-null
     * only when it starts a push (update = false).
     */
    private var pushStreamUrl: String? = null
    private var pkPushStreamUrl: String? = null
    /**
     * Latest relay channel info from the event bus. While it is null, `onPkBoardUpdated` builds
     * relay infos with null channel and token.
     */
    private var rtcConfigEvent: RtcConfigEvent? = null

    /**
     * Built on first access from `livePrepare` and cached afterwards, so later changes to
     * `livePrepare` are not reflected. It is applied at engine init and again when a PK or guest
     * live ends.
     */
    private val pushEncoderConfig: VideoEncoderConfiguration by lazy {
        val profile: PushVideoProfile = livePrepare!!.pushVideoProfile
        val config = VideoEncoderConfiguration()
        config.dimensions = VideoEncoderConfiguration.VideoDimensions(profile.height, profile.width)
        config.minBitrate = profile.brmin
        config.bitrate = profile.brmax
        config.frameRate = profile.fps
        config.orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
        config
    }

    /**
     * Applied when a PK board arrives. Unlike the push config, it also sets a minimum frame rate
     * from `fpsMin`.
     */
    private val pkEncoderConfig: VideoEncoderConfiguration by lazy {
        val profile: RtcVideoProfile = livePrepare!!.pkVideoProfile
        val config = VideoEncoderConfiguration()
        config.dimensions = VideoEncoderConfiguration.VideoDimensions(profile.height, profile.width)
        config.minBitrate = profile.brmin
        config.bitrate = profile.brmax
        config.minFrameRate = profile.fpsMin
        config.frameRate = profile.fpsMax
        config.orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
        config
    }

    /**
     * Applied in `enterGuestLive`, before the guest layout is pushed, so the encoder matches the
     * guest-live profile.
     */
    private val gl1EncoderConfig: VideoEncoderConfiguration by lazy {
        val profile: RtcVideoProfile = livePrepare!!.gl1VideoProfile
        val config = VideoEncoderConfiguration()
        config.dimensions = VideoEncoderConfiguration.VideoDimensions(profile.height, profile.width)
        config.minBitrate = profile.brmin
        config.bitrate = profile.brmax
        config.minFrameRate = profile.fpsMin
        config.frameRate = profile.fpsMax
        config.orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
        config
    }

    /**
     * Blind-box sends grouped by sender uid, kept in arrival order. The same map is handed to
     * `SuperMangoChooseDialog` on open and on each update, and nothing in this class clears it.
     */
    private val blindboxMap: HashMap<Long, MutableList<BlindboxSend>> by lazy { HashMap() }

    /**
     * Message id for the PK status poll. Polls repeat every `refreshDelay` milliseconds (3000)
     * until the server reports the PK as not found.
     */
    private val refreshWhat = 1
    private val refreshDelay = 3000L

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        // Needed so that `onLiveDialogEvent` and `onRtcConfigEvent` receive events; `exitLiveRoom`
        // undoes this.
        EventBus.getDefault().register(this)
    }

    override fun lazyLoad() {
        // The engine is always prepared here. The channel is joined only when the entry data
        // already exists; otherwise `startLive` joins later through `applyRtcConfig`.
        initRtcEngine()
        if (liveEntryData != null) {
            applyRtcConfig()
        }
    }

    override fun handleRtcCount(payloadWrapper: PayloadWrapper<*>) {
        // The cast assumes a `GuestLiveCount` payload; any other type throws `ClassCastException`.
        val countPayload = payloadWrapper.payload as GuestLiveCount
        val countNum = countPayload.waitingCount
        val binding = binding
        if (binding != null && binding.viewStubDailyGiftBannerClose != null) {
            // A count of 0 hides the view, 5 shows "5", 10 shows "10", and 11 or more shows the
            // limit string instead of the number.
            if (countNum > 0) {
                binding.viewStubDailyGiftBannerClose.visibility = View.VISIBLE
                if (countNum > 10) {
                    binding.viewStubDailyGiftBannerClose.setText(R.string.anchor_guestLiveList_limit)
                } else {
                    binding.viewStubDailyGiftBannerClose.setText(countNum.toString())
                }
            } else {
                binding.viewStubDailyGiftBannerClose.visibility = View.GONE
            }
        }
    }

    override fun enterGuestLive(guest: GuestLiveUser) {
        super.enterGuestLive(guest)
        // The room state is flagged and the encoder switched to the guest-live profile before
        // transcoding. The layout is updated in place only when the guest has video, so an
        // audio-only guest leaves the current push layout as it is.
        RoomStateManager.getInstance().isInGuestLive = true
        AgoraManager.getInstance().setVideoEncoderConfiguration(gl1EncoderConfig)
        if (guest.video()) {
            pushTranscoding(true, guest.uid.toInt())
        }
    }

    override fun onMenuClick() {
        // Guest live is refused while a PK is in progress; every other mode opens the guest list
        // dialog.
        if (roomMode == LiveMode.PK) {
            showGuestLiveUnsupported()
        } else {
            showGuestLiveDialog()
        }
    }

    override fun onWishUpdated() {
        // `hasData` is false when the bulletins are null or empty. An empty list shows
        // `layoutList`, a non-empty one shows `bulletinView`, and `root` is made visible in both
        // cases.
        val hasData = wishListBinding!!.bulletinView.bulletins?.isNotEmpty() == true
        if (!hasData) {
            wishListBinding!!.root.visibility = View.VISIBLE
            wishListBinding!!.bulletinView.visibility = View.GONE
            wishListBinding!!.layoutList.visibility = View.VISIBLE
        } else {
            wishListBinding!!.root.visibility = View.VISIBLE
            wishListBinding!!.layoutList.visibility = View.GONE
            wishListBinding!!.bulletinView.visibility = View.VISIBLE
        }
    }

    override fun onLiveStart() {
        // The handler is created once on the main looper. It only dispatches `refreshWhat` to
        // `requestLiveStatus`; polling actually begins when `onPkBoardUpdated` schedules the first
        // message with zero delay.
        if (handler == null) {
            handler = object : WeakHandler<AnchorLiveFragment>(Looper.getMainLooper(), this) {
                override fun handleMessage(msg: Message?, ref: AnchorLiveFragment) {
                    if (msg == null) return
                    if (msg.what == refreshWhat) {
                        ref.requestLiveStatus()
                    }
                }
            }
        }
    }

    override fun onMoreClick() {
        val dialog = RoomMoreDialog()
        dialog.setRoomType("live")
        dialog.setUserRole("host")
        // Item ids are matched against `MoreItemType` ordinals; ids that match no branch are
        // ignored.
        dialog.setOnItemSelected { itemId ->
            when (itemId) {
                MoreItemType.MORE_BEAUTY.ordinal -> {
                    BeautySettingDialog.newInstance().show(childFragmentManager, "beautySettingDialog")
                }
                MoreItemType.MORE_EFFECT.ordinal -> {
                    val effectSettingDialog = EffectSettingDialog(R.style.Dialog_BottomSheet)
                    effectSettingDialog.show(childFragmentManager, "effectSettingDialog")
                }
                MoreItemType.MORE_FLIP.ordinal -> {
                    AgoraManager.getInstance().switchCamera()
                }
                MoreItemType.MORE_MIRROR.ordinal -> {
                    beautyProcessor?.pauseBeauty()
                }
                MoreItemType.MORE_WISH.ordinal -> {
                    showWishDialog()
                }
                MoreItemType.MORE_STICKER.ordinal -> {
                    showStickyList()
                }
                MoreItemType.MORE_SHARE.ordinal -> {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_SHARE)
                    shareAnchor()
                }
                MoreItemType.MORE_SOUND.ordinal -> {
                    SoundSettingDialog.newInstance().show(childFragmentManager, "SoundSettingDialog")
                }
            }
        }
        // A web option opens its URL with the host's uid attached.
        dialog.setOnWebOptionSelected { option: WebOption ->
            PageRouter.openUrlWithId(this, option.mangoUrl, getAnchorUid())
        }
        dialog.show(childFragmentManager, "RoomMoreDialog")
    }

    /**
     * Combines the room's live record (title, cover, audience and diamond totals), its detail (new
     * fans, start and stop times) and the score info with the logged-in user as the host. The user
     * must be non-null here because it is typed as `User`.
     */
    protected fun buildLiveComplete(entryData: LiveEntryData): LiveComplete {
        val host: Live = entryData.liveFull.live
        val liveDetail: LiveDetail = entryData.liveFull.liveDetail
        val liveUser = LiveUser()
        val curUser: User = UserManager.getInstance().user
        liveUser.avatar = curUser.avatar
        liveUser.shortId = curUser.shortId
        liveUser.uid = curUser.uid
        liveUser.name = curUser.name
        val liveComplete = LiveComplete()
        liveComplete.title = host.title
        liveComplete.cover = host.cover
        liveComplete.user = liveUser
        liveComplete.audienceCount = host.audienceCount
        liveComplete.diamondCount = host.diamondSum
        liveComplete.followCount = liveDetail.newFansCount
        liveComplete.startTime = liveDetail.startTime
        liveComplete.stopTime = liveDetail.stopTime
        liveComplete.cover = host.cover
        liveComplete.scoreInfo = entryData.scoreInfo
        return liveComplete
    }

    /**
     * Both the anchor name and the room name come from the logged-in user, or an empty string when
     * there is none.
     */
    override fun getAnchorName(): String {
        return UserManager.getInstance().user?.name ?: ""
    }

    override fun getRoomName(): String {
        return UserManager.getInstance().user?.name ?: ""
    }

    /**
     * Falls back to 0 when no user is logged in; `getAnchorUid` below behaves the same.
     */
    override fun getMangoId(): Long {
        return UserManager.getInstance().user?.shortId ?: 0L
    }

    override fun onPkBoardUpdated(board: PkBoard) {
        // Switches to the PK encoder, then relays the local channel into the remote one. The
        // source info uses uid 0 and the destination uses the board's own id. The push is then
        // restarted with the opponent as the second uid on the PK URL, and the first status poll
        // runs at once.
        AgoraManager.getInstance().setVideoEncoderConfiguration(pkEncoderConfig)
        val localConfig = rtcConfigEvent?.localConfig
        val remoteConfig = rtcConfigEvent?.remoteConfig
        val localInfo = ChannelMediaInfo(localConfig?.channel, localConfig?.token, 0)
        val remoteInfo = ChannelMediaInfo(remoteConfig?.channel, remoteConfig?.token, board.self.id.toInt())
        val mediaRelayConfiguration = ChannelMediaRelayConfiguration()
        mediaRelayConfiguration.setSrcChannelInfo(localInfo)
        mediaRelayConfiguration.setDestChannelInfo(remoteConfig?.channel, remoteInfo)
        AgoraManager.getInstance().startChannelMediaRelay(mediaRelayConfiguration)
        pushTranscoding(false, board.opponent.id.toInt())
        scheduleRefreshDelayed(0)
    }

    override fun getAnchorUid(): Long {
        return UserManager.getInstance().user?.uid ?: 0L
    }

    override fun onActionClick() {
        // The PK click is tracked in every mode. LIVE opens the PK picker, guest live shows the
        // unsupported notice, PK shows progress, and any other mode does nothing.
        AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_PK)
        when (roomMode) {
            LiveMode.LIVE -> {
                showMyPkDialog()
            }
            LiveMode.GUESTLIVE1 -> {
                showPkUnsupported()
            }
            LiveMode.PK -> {
                showPkProcess()
            }
            else -> {
            }
        }
    }

    override fun onPkInvited(invitation: PkInvitation) {
        // All child dialogs are closed first so the invitation is the only one showing.
        FragmentUtils.dismissAllDialogs(childFragmentManager)
        showPkInvitation(invitation)
    }

    override fun refreshLiveInfo() {
        super.refreshLiveInfo()
        val binding = binding
        if (binding != null) {
            binding.fragLiveComboOneSvga.visibility = View.GONE
            binding.fragLiveFollowAtv.visibility = View.GONE
            binding.fragLiveFollowAtv.visibility = View.GONE
            // Sharing is hidden for private RTC rooms.
            binding.fragLiveShareBtn.visibility = if (usePrivateRtc) View.GONE else View.VISIBLE
            val curUser: User? = UserManager.getInstance().user
            binding.fragLiveConnectWheatUserName.text = curUser?.name
            binding.aaAnchor.setAvatar(curUser?.avatar, curUser?.headwear)
            // When there is no user, `toString` on the null short id shows the text "null".
            binding.fragLiveHostIdAtv.text = curUser?.shortId.toString()
            refreshBulletin()
            updateSticky()
        }
    }

    override fun updateSticky() {
        // The host may drag the sticky. A tap opens the edit menu, and the end of a drag saves the
        // position as percentages.
        super.updateSticky()
        stickyView?.setDragEnabled(true)
        stickyView?.setOnStickyActionListener(object : StickyView.StickyActionListener {
            override fun onStickyClick() {
                showStickyEditDialog()
            }

            override fun onStickyDragEnd(xPercent: Float, yPercent: Float) {
                updateStickyPosition(xPercent, yPercent)
            }
        })
    }

    override fun handleStickyNote(payloadWrapper: PayloadWrapper<*>) {
        val sticky = payloadWrapper.payload as LiveSticky
        // Only the SET action updates the stored sticky and redraws it; other actions are ignored
        // here.
        if (sticky.action == "SET") {
            liveEntryData?.liveFull?.live?.sticky = sticky
            updateSticky()
        }
    }

    override fun handleWishComplete(payloadWrapper: PayloadWrapper<*>) {
        super.handleWishComplete(payloadWrapper)
        val wish = payloadWrapper.payload as LiveWish
        // The tag joins the gift name and wish number, so different wishes get distinct dialog
        // tags.
        val tag: String = wish.giftName + wish.wishNumber
        WishSuccessDialog.newInstance(wish).show(childFragmentManager, tag)
    }

    override fun appplyLiveComplete(complete: LiveComplete) {
        // A banned stream shows the admin finish page. Otherwise the host finish page is shown
        // with the room id, and either page is placed through `replaceFragment`.
        val fragment: BaseFragment = if (complete.isBanned) {
            LiveFinishAdminFragment.newInstance(complete)
        } else {
            HostLiveFinishFragment.newInstance(complete, getRoomId())
        }
        binding?.fragLiveTopUserInfoRv?.replaceFragment(fragment)
    }

    fun startLive(
        privateRtc: Boolean,
        entry: LiveEntryData,
        pushStreamUrl: String,
        pkPushStreamUrl: String
    ) {
        // All fields are assigned before `applyRtcConfig`, because it reads `usePrivateRtc` and
        // its `refreshLiveInfo` call reads the stored state.
        usePrivateRtc = privateRtc
        liveEntryData = entry
        this.pushStreamUrl = pushStreamUrl
        this.pkPushStreamUrl = pkPushStreamUrl
        applyRtcConfig()
    }

    override fun onStreamMessage(info: String?, senderUid: Int) {
        AgoraManager.getInstance().enableContentInspect(25)
        // Restarts the push (update = false) with the message sender as the second uid in the
        // layout.
        pushTranscoding(false, senderUid)
    }

    override fun onHangupConfirmed(kick: Boolean) {
        // Acts only when a guest is on the mic. Loading stays shown until the server answers;
        // success ends guest live locally and failure shows the server message.
        val guestUser = binding?.viewLiveDecorationLayer?.guestLiveUser
        if (guestUser != null) {
            showLoading()
            guestLiveViewModel.hangupAsHost(getRoomId(), guestUser.uid).observe(this) {
                cancelLoading()
                if (it.isSuccess) {
                    exitGuestLive(null)
                } else {
                    ToastUtils.showShortToast(it.message)
                }
            }
        }
    }

    override fun onTopLayerTap() {
        // Builds the host center page URL from the H5 base and adds the room's live parameters
        // before opening it in a web dialog.
        val url = BaseUrlManager.getH5BaseUrl() + "/modules/liveCenter/index.html?type=live"
        val webUrl = PageRouter.appendLiveParams(url, getRoomId())
        WebViewDialog.newInstance(webUrl, false, true).show(childFragmentManager, "live_host_center_dialog")
    }

    override fun onGuestLiveEntered() {
        // Greets the new guest as host; only a failure is shown to the user.
        val guestUser = binding?.viewLiveDecorationLayer?.guestLiveUser
        if (guestUser != null) {
            guestLiveViewModel.sayHelloAsHost(getRoomId(), guestUser.uid).observe(this) {
                if (!it.isSuccess) {
                    ToastUtils.showShortToast(it.message)
                }
            }
        }
    }

    fun setLivePrepare(livePrepare: LivePrepare) {
        this.livePrepare = livePrepare
    }

    private fun applyRtcConfig() {
        // Leaving first lets a repeated call rejoin with the other config when the private flag
        // has changed.
        AgoraManager.getInstance().leaveChannel()
        val rtcConfig: RtcConfig = if (usePrivateRtc) {
            livePrepare!!.privateRtcConfig
        } else {
            livePrepare!!.rtcConfig
        }
        joinRtcChannel(rtcConfig)
        refreshLiveInfo()
    }

    private fun showStickyEditDialog() {
        val dialog = StickyEditDialog.newInstance()
        dialog.setOnEditClickListener {
            dialog.dismissAllowingStateLoss()
            liveEntryData?.liveFull?.live?.sticky?.let { showStickyInput(it) }
        }
        dialog.setOnChangeClickListener { showStickyList() }
        dialog.setOnDeleteClickListener { stickyView?.hideSticky() }
        dialog.show(childFragmentManager, "stickyDialog")
    }

    private fun initRtcEngine() {
        // The app id is always read from `rtcConfig`, even when `applyRtcConfig` later joins with
        // `privateRtcConfig`. Role, encoder and video are set before the local preview is shown.
        val rtcAppId = livePrepare!!.rtcConfig.appId
        AgoraManager.setup2(rtcAppId)
        AgoraManager.getInstance().addEventListener(this)
        AgoraManager.getInstance().setClientRoleBroadcaster()
        AgoraManager.getInstance().setVideoEncoderConfiguration(pushEncoderConfig)
        AgoraManager.getInstance().enableVideo()
        AgoraManager.getInstance().enableLocalVideo(true)
        binding?.viewLiveVideoHost?.showAnchorVideo(getAnchorUid())
    }

    private fun updateStickyPosition(xPercent: Float, yPercent: Float) {
        // Does nothing when no sticky is set; the server result is observed but ignored.
        val sticky = liveEntryData?.liveFull?.live?.sticky
        if (sticky != null) {
            stickyViewModel.updateStickyPosition(sticky.stickyNoteId, xPercent, yPercent)
                .observe(this) { }
        }
    }

    private fun requestLiveStatus() {
        // A not-found result while attached means the PK is over, so `onPkExited` stops polling.
        // Any other result or a failure reschedules, for example a poll at 0 ms followed by the
        // next one at 3000 ms. A not-found result after the fragment is detached also reschedules,
        // but `scheduleRefreshDelayed` drops it, which ends the loop.
        pkViewModel.fetchPkStatus(getRoomId())
            .enqueue(object : ApiCallback<ApiResult<Any>>() {
                override fun onSucceed(result: ApiResult<Any>?) {
                    if (result?.code == ResultCode.F_NOT_FOUND && isAdded) {
                        onPkExited()
                    } else {
                        scheduleRefreshDelayed(refreshDelay)
                    }
                }

                override fun onFailed(code: String?) {
                    scheduleRefreshDelayed(refreshDelay)
                }
            })
    }

    private fun refreshBulletin() {
        // Always shows the same two bulletins; the second is stamped with the current time.
        binding?.fragLiveHostPub?.visibility = View.VISIBLE
        val bulletins = ArrayList<HostBulletin>()
        bulletins.add(HostBulletin("host_bulletin_normal"))
        bulletins.add(HostBulletin("host_bulletin_time", System.currentTimeMillis()))
        binding?.fragLiveHostPub?.setBulletins(bulletins)
    }

    private fun exitLive() {
        // The loading dialog cannot be cancelled. On success with no data the activity simply
        // finishes; otherwise the finish summary is built from the returned data. A failure only
        // hides the loading.
        val msg = getString(R.string.live_off)
        showLoading(msg, false)
        liveViewModel.stopLive(getRoomId()).observe(this) {
            cancelLoading()
            if (it.isSuccess) {
                val liveData = it.data
                if (liveData == null) {
                    activity?.finish()
                    return@observe
                }
                handleLiveComplete(buildLiveComplete(liveData))
            }
        }
    }

    override fun onHeaderClick() {
        // If `flagLiveData` is true the activity closes at once. A started live asks for
        // confirmation before stopping, and with no entry data the activity closes without
        // stopping anything.
        if (liveViewModel.flagLiveData.value == true) {
            activity?.finish()
        } else {
            if (liveEntryData != null) {
                val msg = getString(R.string.exit_live_confirm)
                showConfirmDialog(msg, onOkAction = { exitLive() })
            } else {
                activity?.finish()
            }
        }
    }

    override fun onPkExited() {
        // Pending polls are removed first. The layout is then restarted with the host as the
        // second uid, using whatever `roomMode` holds at this moment. Finally the relay is stopped
        // and the normal push encoder restored.
        handler?.removeMessages(refreshWhat)
        pushTranscoding(false, getAnchorUid().toInt())
        AgoraManager.getInstance().stopChannelMediaRelay()
        AgoraManager.getInstance().setVideoEncoderConfiguration(pushEncoderConfig)
    }

    private fun scheduleRefreshDelayed(delay: Long) {
        // Skipped when the fragment is detached or `onLiveStart` has not yet created the handler.
        if (isAdded && handler != null) {
            handler!!.sendEmptyMessageDelayed(refreshWhat, delay)
        }
    }

    private fun saveSticky(sticky: LiveSticky) {
        // Loading stays up until the save answers; a failure passes the server message to
        // `cancelLoading`.
        showLoading()
        stickyViewModel.saveStickyNote(
            sticky.stickyNoteId,
            sticky.text,
            sticky.x,
            sticky.y
        ).observe(this) {
            if (it.isSuccess) {
                cancelLoading()
            } else {
                cancelLoading(false, it.message, false)
            }
        }
    }

    private fun showGuestLiveUnsupported() {
        // A single-button notice that only dismisses itself.
        val dialog = ConfirmDialog.newInstance(true)
        dialog.setMessage(getString(R.string.anchor_pkProcess_guestLiveUnopened))
        dialog.setCancelVisible(false)
        dialog.setOkClickListener { dialog.dismissAllowingStateLoss() }
        dialog.show(childFragmentManager, "guestLiveUnsupportedDialog")
    }

    private fun showMyPkDialog() {
        MyPkDialog.newInstance(getRoomId()).show(childFragmentManager, "myPkDialog")
    }

    private fun showPkInvitation(invitation: PkInvitation) {
        // Any existing invitation dialog is removed synchronously, so the new one can reuse the
        // tag without a duplicate.
        val transaction = childFragmentManager.beginTransaction()
        val pkInviteDialog =
            childFragmentManager.findFragmentByTag("pKInvitedDialog")
        if (pkInviteDialog != null) {
            transaction.remove(pkInviteDialog)
            transaction.commitNowAllowingStateLoss()
        }
        PkInvitedDialog.newInstance(getRoomId(), invitation).show(childFragmentManager, "pKInvitedDialog")
    }

    private fun showPkProcess() {
        PkProcessDialog.newInstance(getRoomId()).show(childFragmentManager, "pkProcessDialog")
    }

    private fun showPkUnsupported() {
        val dialog = ConfirmDialog.newInstance(true)
        dialog.setMessage(getString(R.string.pk_unsupported))
        dialog.setCancelVisible(false)
        dialog.setOkClickListener { dialog.dismissAllowingStateLoss() }
        dialog.show(childFragmentManager, "pkUnsupportedDialog")
    }

    // Starts (update = false) or updates the CDN push transcoding layout for the current room mode.
    private fun pushTranscoding(update: Boolean, subUid: Int) {
        // When `isNoBypass` is set, no CDN push happens at all. Otherwise each mode takes its own
        // profile and layout; update = false stops and restarts the push, and update = true only
        // changes the transcoding. Modes other than the three shown are ignored.
        if (livePrepare!!.isNoBypass) return
        when (roomMode) {
            LiveMode.LIVE -> {
                val profile = livePrepare!!.pushVideoProfile
                val single = TranscodingFactory.createSingle(
                    subUid,
                    profile.width,
                    profile.height
                )
                if (!update) {
                    AgoraManager.getInstance().stopPushStream()
                    AgoraManager.getInstance().startPushStream(pushStreamUrl!!, single)
                } else {
                    AgoraManager.getInstance().updateRtmpTranscoding(single)
                }
            }
            LiveMode.GUESTLIVE1 -> {
                val profile = livePrepare!!.gl1VideoProfile
                val mainUid = getAnchorUid().toInt()
                // Both uids map to themselves, so host 100 with guest 200 gives {100=100,
                // 200=200}; if the sub uid equals the host uid, the map has one entry.
                val subUidMap = HashMap<Int, Int>()
                subUidMap[mainUid] = mainUid
                subUidMap[subUid] = subUid
                val guestLive = TranscodingFactory.createGuestLive(
                    mainUid,
                    subUid,
                    subUidMap,
                    profile.width,
                    profile.height
                )
                if (!update) {
                    AgoraManager.getInstance().stopPushStream()
                    AgoraManager.getInstance().startPushStream(pushStreamUrl!!, guestLive)
                } else {
                    AgoraManager.getInstance().updateRtmpTranscoding(guestLive)
                }
            }
            LiveMode.PK -> {
                val profile = livePrepare!!.pkVideoProfile
                val mainUid = getAnchorUid().toInt()
                // Built the same way as the guest-live map, but the PK layout goes out on the PK
                // push URL.
                val subUidMap = HashMap<Int, Int>()
                subUidMap[mainUid] = mainUid
                subUidMap[subUid] = subUid
                val pkRtmp = TranscodingFactory.createPk(
                    mainUid,
                    subUid,
                    subUidMap,
                    profile.width,
                    profile.height
                )
                if (!update) {
                    AgoraManager.getInstance().stopPushStream()
                    AgoraManager.getInstance().startPushStream(pkPushStreamUrl!!, pkRtmp)
                } else {
                    AgoraManager.getInstance().updateRtmpTranscoding(pkRtmp)
                }
            }
            else -> {
            }
        }
    }

    private fun showStickyInput(sticky: LiveSticky) {
        val dialog = StickyInputDialog.newInstance()
        dialog.setInputText(sticky.text)
        dialog.setOnConfirmListener(object : StickyInputDialog.OnConfirmListener {
            override fun onConfirm(text: String?) {
                // Null or empty text is ignored and the dialog stays open.
                if (TextUtils.isEmpty(text)) {
                    return
                }
                // Dismissal happens only after the save request has been issued.
                sticky.text = text
                saveSticky(sticky)
                dialog.dismissAllowingStateLoss()
            }
        })
        dialog.show(childFragmentManager, "stickyInputDialog")
    }

    private fun showStickyList() {
        val dialog = StickyListDialog.newInstance()
        dialog.setOnStickyPicked { item: Sticky ->
            val sticky = LiveSticky()
            sticky.stickyNoteId = item.stickyNoteId
            sticky.imgUrl = item.imgUrl
            // A newly picked sticky keeps the current sticky's position, or x = 1.0 and y = 0.5
            // when none is set.
            sticky.x = liveEntryData?.liveFull?.live?.sticky?.x ?: 1.0f
            sticky.y = liveEntryData?.liveFull?.live?.sticky?.y ?: 0.5f
            showStickyInput(sticky)
        }
        dialog.show(childFragmentManager, "stickyListDialog")
    }

    override fun onSuperMangoTipsClicked() {
        val dialog = SuperMangoChooseDialog.newInstance(getRoomId())
        // The dialog starts from the current map; later sends reach it through
        // `handleBlindboxSend`.
        dialog.initBlindboxMap(blindboxMap)
        dialog.show(childFragmentManager, "superMangoChooseDialog")
    }

    override fun onUnreadCountChanged(unreadCount: Int) {
        // `INVISIBLE` keeps the frame's layout space while hidden.
        binding?.fragLiveMagicAnimFrame?.visibility = if (unreadCount > 0) View.VISIBLE else View.INVISIBLE
    }

    override fun exitLiveRoom() {
        // Unregistering before the base exit stops further bus events from reaching a room that is
        // closing.
        EventBus.getDefault().unregister(this)
        super.exitLiveRoom()
    }

    override fun handleBlindboxSend(payloadWrapper: PayloadWrapper<*>) {
        val blindboxSend = payloadWrapper.payload as BlindboxSend
        val senderUid = blindboxSend.uid
        binding?.fragLiveAnimLayer?.showSuperMangoTips()
        // Two sends from uid 7 leave `blindboxMap[7]` holding both, in arrival order.
        if (blindboxMap.containsKey(senderUid)) {
            blindboxMap[senderUid]?.add(blindboxSend)
        } else {
            blindboxMap[senderUid] = mutableListOf(blindboxSend)
        }

        // When the chooser dialog is not open, the map is only stored, and the dialog picks it up
        // on its next open.
        val fragment =
            FragmentUtils.findFragmentByClass(childFragmentManager, SuperMangoChooseDialog::class.java.name)
                ?: return
        if (fragment is SuperMangoChooseDialog) {
            fragment.updateBlindboxMap(blindboxMap)
        }
    }

    override fun onGuestLiveExited(notify: Boolean) {
        // Restores the push encoder, then updates the layout in place with the host as the second
        // uid.
        AgoraManager.getInstance().setVideoEncoderConfiguration(pushEncoderConfig)
        pushTranscoding(true, getAnchorUid().toInt())
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onLiveDialogEvent(event: TimestampedEvent) {
        // "profile" refreshes guest data using the event timestamp and "wish_list" opens the wish
        // dialog; other keys are ignored.
        when (event.key) {
            "profile" -> onGuestChanged(getRoomId(), event.timestamp)
            "wish_list" -> showWishDialog()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onRtcConfigEvent(event: RtcConfigEvent) {
        // Delivered on the main thread in posting order and kept for the next PK relay setup.
        rtcConfigEvent = event
    }

    override fun isInLive(): Boolean {
        // The host's own room always counts as live.
        return true
    }
}
