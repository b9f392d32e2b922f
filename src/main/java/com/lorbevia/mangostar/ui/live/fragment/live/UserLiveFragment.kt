/*
 * Runs a live room for a user who watches an anchor, from the entry data handed in by
 * setAnchorAndEntry to the RTC join, the chat tips, gifting, the fans club badge and taking part
 * as a guest. lazyLoad starts the flow: handleEntryData either shows the finished-live screen,
 * gates a secret live behind a password, first-charge page or ticket, or starts the RTC engine.
 * Timed work goes through one handler whose message codes drive tips, reminders, the guest
 * heartbeat, the watch-task poll and the fans-level refresh. EventBus events for gifts, follows,
 * vouchers and dialogs arrive on the main thread and update the shared liveEntryData and anchor.
 */
package com.lorbevia.mangostar.ui.live.fragment.live

import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProviders
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.analytics.AnalyticsManager
import com.lorbevia.mangostar.analytics.UiEvent
import com.lorbevia.mangostar.agora.AgoraManager
import com.lorbevia.mangostar.data.im.payload.PayloadType
import com.lorbevia.mangostar.data.im.payload.PayloadWrapper
import com.lorbevia.mangostar.data.im.payload.blindbox.BlindboxSend
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveUser
import com.lorbevia.mangostar.data.im.payload.live.LiveComplete
import com.lorbevia.mangostar.data.im.payload.live.LiveSticky
import com.lorbevia.mangostar.data.im.payload.live.LiveText
import com.lorbevia.mangostar.data.im.payload.live.LiveUser
import com.lorbevia.mangostar.data.im.payload.live.LiveWish
import com.lorbevia.mangostar.data.model.Anchor
import com.lorbevia.mangostar.data.model.ClubBaseInfo
import com.lorbevia.mangostar.data.model.Gift
import com.lorbevia.mangostar.data.model.GiftSend
import com.lorbevia.mangostar.data.model.GuestList
import com.lorbevia.mangostar.data.model.Live
import com.lorbevia.mangostar.data.model.LiveEntryData
import com.lorbevia.mangostar.data.model.LiveSecretState
import com.lorbevia.mangostar.data.model.MoreItemType
import com.lorbevia.mangostar.data.model.RtcConfig
import com.lorbevia.mangostar.data.model.TicketType
import com.lorbevia.mangostar.data.model.UserBase
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager
import com.lorbevia.mangostar.data.model.manager.UserManager
import com.lorbevia.mangostar.data.repository.AppConfsRepo
import com.lorbevia.mangostar.data.repository.FansRepo
import com.lorbevia.mangostar.data.repository.NewFunctionRepo
import com.lorbevia.mangostar.data.repository.RickRepo
import com.lorbevia.mangostar.event.GiftEvent
import com.lorbevia.mangostar.event.GiftSelectedEvent
import com.lorbevia.mangostar.event.JoinClubEvent
import com.lorbevia.mangostar.event.LoadingEvent
import com.lorbevia.mangostar.event.AmountEvent
import com.lorbevia.mangostar.event.PausedEvent
import com.lorbevia.mangostar.event.TimestampedEvent
import com.lorbevia.mangostar.network.api.ApiCallback
import com.lorbevia.mangostar.network.api.request.ApiResult
import com.lorbevia.mangostar.network.api.request.ResultCode
import com.lorbevia.mangostar.loader.image.ImageLoader
import com.lorbevia.mangostar.ui.PageRouter
import com.lorbevia.mangostar.ui.dialog.RoomMoreDialog
import com.lorbevia.mangostar.ui.dialog.SoundSettingDialog
import com.lorbevia.mangostar.ui.dialog.StoreDialog
import com.lorbevia.mangostar.ui.fansclub.dialog.FansClubDialog
import com.lorbevia.mangostar.ui.gift.GiftDialog
import com.lorbevia.mangostar.ui.live.activity.LivePlayActivity2
import com.lorbevia.mangostar.ui.widget.floatingview.LiveFloatingManager
import com.lorbevia.mangostar.ui.live.dialog.PwdRequireDialog
import com.lorbevia.mangostar.ui.live.dialog.RechargeDialog
import com.lorbevia.mangostar.ui.live.dialog.RoomInputDialog
import com.lorbevia.mangostar.ui.live.dialog.TicketRequireDialog
import com.lorbevia.mangostar.ui.live.dialog.WishSuccessFansDialog
import com.lorbevia.mangostar.ui.live.fragment.livefinish.UserLiveFinishFragment
import com.lorbevia.mangostar.ui.msg.dialog.FollowRemindDialog
import com.lorbevia.mangostar.ui.webview.WebViewDialog
import com.lorbevia.mangostar.ui.webview.WebViewFragment
import com.lorbevia.mangostar.ui.widget.QuicklySendView
import com.lorbevia.mangostar.ui.widget.live.ClearScreenFrameLayout
import com.lorbevia.mangostar.util.GiftHistory
import com.lorbevia.mangostar.util.PermissionUtils
import com.lorbevia.mangostar.util.TimeUtils
import com.lorbevia.mangostar.util.ToastUtils
import com.lorbevia.mangostar.util.FragmentUtils
import com.lorbevia.mangostar.util.WeakHandler
import com.lorbevia.mangostar.vm.FansClubViewModel
import com.lorbevia.mangostar.loadSvga
import com.lorbevia.mangostar.releaseSvga
import io.agora.rtc2.video.VideoEncoderConfiguration
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Every delayed action is a message code posted to the inherited handler. Until onLiveStart
 * creates that handler, each handler?. call does nothing, so messages sent earlier are lost.
 */
class UserLiveFragment : BaseLiveRoomFragment() {

    private val MSG_GIFT_TIPS = 1
    private val MSG_TEXT_TIPS = 2
    private val MSG_FOLLOW_REMIND = 3
    private val MSG_VIP_TIPS = 4
    private val MSG_FIRST_RECHARGE = 5
    /**
     * Two minutes after the RTC start, the first-recharge dialog gets its chance, and only for
     * entry data flagged as first charge.
     */
    private val FIRST_RECHARGE_DELAY_MS = 120_000L

    private val MSG_HEARTBEAT = 6
    /**
     * Between guest heartbeats the wait is 4 s. The first heartbeat after a join goes out with no
     * delay.
     */
    private val HEARTBEAT_INTERVAL_MS = 4000L

    private val MSG_WATCH_TASK = 7
    /**
     * Starts at 50 s and is replaced by the interval the watch-task API returns, in seconds times
     * 1000. For example, 20 gives 20_000 ms.
     */
    private var watchIntervalMs = 50000L

    private val MSG_FANS_RETRY = 8

    // Refresh interval of the fans level in ms, one minute when not configured
    private val fansUpgradeIntervalLazy = lazy {
        // The configured value is in seconds. For example, 0 or a negative value gives 60_000 ms,
        // while 30 gives 30_000 ms. It is read once, on first use, and kept for the fragment's
        // life.
        val sec = AppConfsRepo().getConfs().upgradeFansLevInSec
        val ms = sec * 1000L
        if (ms <= 0) 60_000L else ms
    }

    /**
     * Passed to the watch-task API and set to false after the first successful call, so only the
     * first request is sent as the first watch.
     */
    private var firstWatch = true

    /**
     * Registered in registerPermissionLauncher. onMenuClick uses it, so it must not run before
     * that registration.
     */
    private lateinit var cameraAndAudioPermission: ActivityResultLauncher<Array<String>>
    private var anchor: Anchor? = null
    /**
     * Must be set through setAnchorAndEntry before lazyLoad, because handleEntryData dereferences
     * it with !!.
     */
    private var entryResponse: ApiResult<LiveEntryData>? = null
    /**
     * True while a LoadingEvent reports the guest join as loading. It is reset when entering guest
     * live, and it gates the guest list reload in fetchGuestList.
     */
    private var guestLiveJoined = false
    /**
     * Inflated lazily from a view stub by ensureQuicklySendView. It stays null until the first
     * gift click.
     */
    private var quicklySendView: QuicklySendView? = null
    private lateinit var fansClubViewModel: FansClubViewModel

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        // Registers for the @Subscribe methods below. exitLiveRoom unregisters, so a fragment that
        // stays after exiting gets no more events.
        EventBus.getDefault().register(this)
    }

    override fun setupViews() {
        super.setupViews()
        // A slide gesture frees the combo animation and hides it. When the slide clears the
        // screen, the animation asset is loaded again.
        binding?.root?.setOnSlideListener(object : ClearScreenFrameLayout.SlideListener {
            override fun onSlide() {
                binding?.fragLiveComboFourSvga.releaseSvga()
                binding?.fragLiveComboFourSvga?.visibility = View.GONE
            }

            override fun onCleared() {
                binding?.fragLiveComboFourSvga.loadSvga("svga/gift_button.svga")
            }
        })
    }

    override fun initViewModels() {
        super.initViewModels()
        // The guard keeps one FansClubViewModel even if initViewModels runs more than once.
        if (!::fansClubViewModel.isInitialized) {
            fansClubViewModel = ViewModelProviders.of(this)[FansClubViewModel::class.java]
        }
    }

    override fun registerPermissionLauncher() {
        super.registerPermissionLauncher()
        // If any requested permission comes back denied, the user sees a short toast and no
        // dialog. Only when every permission is granted does the guest live dialog open.
        cameraAndAudioPermission = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            if (result.containsValue(false)) {
                ToastUtils.showShortToast(R.string.network_error)
            } else {
                showGuestLiveDialog()
            }
        }
    }

    /**
     * Must be called before the fragment's lazyLoad. Both values are read with !! later on, by
     * handleEntryData, buildLiveCompleteInfo and showTicketDialogOrWatch.
     */
    fun setAnchorAndEntry(anchor: Anchor, response: ApiResult<LiveEntryData>) {
        this.anchor = anchor
        this.entryResponse = response
    }

    override fun lazyLoad() {
        handleEntryData()
    }

    override fun onLiveStart() {
        // The handler is created only once, so calling onLiveStart again keeps the same handler
        // and any messages it already has queued.
        if (handler == null) {
            handler = object : WeakHandler<UserLiveFragment>(Looper.getMainLooper(), this) {
                override fun handleMessage(message: Message?, referent: UserLiveFragment) {
                    message ?: return
                    val what = message.what
                    if (what == MSG_GIFT_TIPS) {
                        referent.showGiftTips()
                    } else if (what == MSG_TEXT_TIPS) {
                        referent.showTextTips()
                    } else if (what == MSG_FOLLOW_REMIND) {
                        // hasNoGiftAndInputDialog is true only when neither the gift dialog nor
                        // the input dialog is open. While one is open, the reminder is pushed back
                        // 10 s and checked again.
                        if (!hasNoGiftAndInputDialog()) {
                            sendEmptyMessageDelayed(MSG_FOLLOW_REMIND, 10_000L)
                        } else {
                            referent.showFollowRemindDialog()
                        }
                    } else if (what == MSG_VIP_TIPS) {
                        referent.showVipTips()
                    } else if (what == MSG_FIRST_RECHARGE) {
                        // Uses the same 10 s retry as the follow reminder, so the first-recharge
                        // page never opens over the gift or input dialog.
                        if (!hasNoGiftAndInputDialog()) {
                            sendEmptyMessageDelayed(MSG_FIRST_RECHARGE, 10_000L)
                        } else {
                            referent.showFirstRechargeDialog()
                        }
                    } else if (what == MSG_HEARTBEAT) {
                        referent.sendHeartbeat()
                    } else if (what == MSG_WATCH_TASK) {
                        referent.showTicketDialogOrWatch()
                    } else if (what == MSG_FANS_RETRY) {
                        referent.loadFansClubInfo()
                    }
                }
            }
        }
    }

    override fun onVideoOffset(position: Int) {
        super.onVideoOffset(position)
        // Runs through the handler, so it happens after the current message. Only an offset equal
        // to the anchor's uid starts the sticky note, the timed tips and the first watch-task
        // poll.
        handler?.post {
            if (position.toLong() == getAnchorUid()) {
                updateSticky()
                handleFollowRemindLoad()
                handler?.sendEmptyMessageDelayed(MSG_WATCH_TASK, watchIntervalMs)
            }
        }
    }

    /**
     * This getter and the three after it fall back to an empty string or 0 while anchor, or its
     * userBase, is null.
     */
    override fun getRoomName(): String = anchor?.userBase?.name ?: ""

    override fun getMangoId(): Long = anchor?.userBase?.shortId ?: 0L

    override fun getAnchorUid(): Long = anchor?.userBase?.uid ?: 0L

    override fun getAnchorName(): String = anchor?.userBase?.name ?: ""

    override fun refreshLiveInfo() {
        super.refreshLiveInfo()
        binding?.let {
            it.fragLiveComboOneSvga.loadSvga("svga/gift_button.svga")
            it.fragLiveConnectWheattanAnimFrame.visibility = View.GONE
            it.fragLiveShareBtn.visibility = View.VISIBLE
            val userBase: UserBase? = anchor?.userBase
            it.fragLiveConnectWheatUserName.text = userBase?.name
            it.aaAnchor.setAvatar(userBase?.avatar, userBase?.headwear)
            // Shows the literal text "null" when the anchor has no short id.
            it.fragLiveHostIdAtv.text = userBase?.shortId?.toString() ?: "null"
            // The follow button is shown only when the relation does not report a follow. A null
            // relation counts as not following.
            val isFollow: Boolean = anchor?.relation?.follow() == true
            it.fragLiveFollowAtv.visibility = if (isFollow) View.GONE else View.VISIBLE
            updateDiamondChestWeb()
            updateFansClubView()
        }
    }

    override fun updateSticky() {
        super.updateSticky()
        // Viewers cannot drag the sticky note. Only its display comes from the base class.
        stickyView?.setDragEnabled(false)
    }

    override fun onMenuClick() {
        val permissions = PermissionUtils.cameraAndAudioPermissions()
        // With camera and audio already granted, the guest dialog opens at once. Otherwise the
        // launcher asks, and its callback opens the dialog.
        if (PermissionUtils.hasPermissions(requireActivity(), permissions)) {
            showGuestLiveDialog()
        } else {
            cameraAndAudioPermission.launch(permissions)
        }
    }

    override fun onHangupConfirmed(immediateExit: Boolean) {
        showLoading()
        // Shows a loading state until the hangup result arrives. On success the user leaves guest
        // live, and when immediateExit is true the activity also closes, as happens from
        // onHeaderClick.
        guestLiveViewModel.hangupAsGuest(getRoomId()).observe(this) { response ->
            cancelLoading()
            if (response.isSuccess) {
                exitGuestLive(null)
                if (immediateExit) activity?.finish()
            } else {
                ToastUtils.showShortToast(response.message)
            }
        }
    }

    override fun showGiftPanel(fromBag: Boolean) {
        val liver = getAnchorUid()
        // The anchor uid is passed both as the target and as the liver. The starting count comes
        // from giftViewModel, or 1 when it has none.
        GiftDialog.newInstanceWithBag(
            getRoomId(),
            getAnchorUid(),
            liver,
            "live",
            true,
            giftViewModel.giftCount.value ?: 1,
            fromBag
        ).show(childFragmentManager, "GiftDialog")
    }

    override fun onGuestLiveEntered() {
        // Only the current guest cancels its pending guest request. The result matters only to
        // show a toast on failure.
        if (!isCurrentUserGuest()) return
        guestLiveViewModel.cancelGuestRequest(getRoomId()).observe(this) { response ->
            if (!response.isSuccess) ToastUtils.showShortToast(response.message)
        }
    }

    override fun onGuestLiveExited(removeSelf: Boolean) {
        // Stopping the heartbeat first means no touchLive call keeps running after leaving. When
        // this user is the one removed, the camera goes off, the role returns to audience and chat
        // input is enabled again, which undoes enterGuestLive.
        handler?.removeMessages(MSG_HEARTBEAT)
        if (removeSelf) {
            AgoraManager.getInstance().enableLocalVideo(false)
            AgoraManager.getInstance().setClientRoleAudience()
            (activity as? LivePlayActivity2)?.setInputEnabled(true)
        }
    }

    override fun enterGuestLive(guestUser: GuestLiveUser) {
        super.enterGuestLive(guestUser)
        if (isCurrentUserGuest()) {
            // guestLiveJoined stays false until a LoadingEvent reports the join, so no heartbeat
            // starts before then. Chat input is disabled while the user is a guest.
            guestLiveJoined = false
            (activity as? LivePlayActivity2)?.setInputEnabled(false)
            val config = VideoEncoderConfiguration()
            // The guest publishes a small 250×200 video in fixed portrait. The broadcaster role is
            // set after the encoder config so that publishing uses this config.
            config.dimensions = VideoEncoderConfiguration.VideoDimensions(250, 200)
            config.orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
            AgoraManager.getInstance().setVideoEncoderConfiguration(config)
            AgoraManager.getInstance().setClientRoleBroadcaster()
        }
    }

    override fun onMoreClick() {
        val dialog = RoomMoreDialog()
        dialog.setRoomType("live")
        dialog.setUserRole("user")
        // The selected action is compared with MoreItemType ordinals. An action matching none of
        // the four ordinals does nothing.
        dialog.setOnItemSelected { action ->
            when (action) {
                MoreItemType.MORE_SHARE.ordinal -> {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_SHARE)
                    shareAnchor()
                }
                MoreItemType.MORE_SOUND.ordinal -> SoundSettingDialog.newInstance().show(childFragmentManager, "SoundSettingDialog")
                MoreItemType.MORE_STORE.ordinal -> StoreDialog.newInstance().show(childFragmentManager, "StoreDialog")
                MoreItemType.MORE_MSG.ordinal -> {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_CHAT)
                    openMsgDialog()
                }
            }
        }
        dialog.setOnWebOptionSelected { opt ->
            PageRouter.openUrlWithId(this, opt.mangoUrl, getAnchorUid())
        }
        dialog.show(childFragmentManager, "RoomMoreDialog")
    }

    override fun onHeaderClick() {
        // When the live view model's flag is true, the room closes at once, with no hangup and no
        // floating window.
        if (liveViewModel.flagLiveData.value == true) {
            activity?.finish()
            return
        }
        if (isCurrentUserGuest()) {
            // Passing true makes the hangup, once confirmed, also finish the activity.
            showHangupDialog(true)
        } else {
            // A live still on goes on in the floating window over the screens the user goes to.
            if (liveEntryData?.liveFull?.liveDetail?.stopTime == 0L) {
                // A stopTime of 0 marks the live as still running. A finished live, or missing
                // entry data, gets no floating window.
                LiveFloatingManager.setRoom(anchor, (activity as? LivePlayActivity2)?.getLiveFrom(), liveEntryData)
            }
            activity?.finish()
        }
    }

    override fun exitLiveRoom() {
        EventBus.getDefault().unregister(this)
        // After the base exit, the gift count goes back to 1 and the quick-send bar is reset and
        // hidden, so the next room starts clean. The guest list reload then runs only if a guest
        // join was active.
        super.exitLiveRoom()
        giftViewModel.giftCount.value = 1
        quicklySendView?.reset()
        quicklySendView?.visibility = View.GONE
        fetchGuestList()
    }

    override fun clearRoomViews() {
        super.clearRoomViews()
        quicklySendView?.reset()
    }

    /**
     * Always false here.
     */
    override fun isInLive(): Boolean = false

    override fun appplyLiveComplete(liveComplete: LiveComplete) {
        // The finished-live screen replaces the fragment shown in the top user info view. It gets
        // the anchor so it can show who hosted.
        val completeFragment = UserLiveFinishFragment.newInstance(liveComplete, anchor)
        binding?.fragLiveTopUserInfoRv?.replaceFragment(completeFragment)
    }

    /**
     * Requires anchor to be non-null, because every user field is read with !!. The counts and
     * times are copied from the entry data's live and liveDetail.
     */
    private fun buildLiveCompleteInfo(data: LiveEntryData): LiveComplete {
        val live = data.liveFull.live
        val liveDetail = data.liveFull.liveDetail
        val user = LiveUser()
        user.uid = anchor!!.userBase.uid
        user.shortId = anchor!!.userBase.shortId
        user.name = anchor!!.userBase.name
        user.avatar = anchor!!.userBase.avatar
        val complete = LiveComplete()
        complete.title = live.title
        complete.cover = live.cover
        complete.user = user
        complete.audienceCount = live.audienceCount
        complete.diamondCount = live.diamondSum
        complete.followCount = liveDetail.newFansCount
        complete.startTime = liveDetail.startTime
        complete.stopTime = liveDetail.stopTime
        complete.cover = live.cover
        return complete
    }

    override fun handleBlindboxSend(wrapper: PayloadWrapper<*>) {
        val payload = wrapper.payload as BlindboxSend
        // The payload's avatar is all the super-mango animation needs.
        binding?.fragLiveAnimLayer?.showSuperMangoApear(payload.avatar)
    }

    override fun handleStickyNote(wrapper: PayloadWrapper<*>) {
        val payload = wrapper.payload as LiveSticky
        // SET and MOVE both store the payload on the live and redraw the sticky note. REMOVE only
        // hides it, and any other action is ignored.
        when (payload.action) {
            "SET" -> {
                liveEntryData?.liveFull?.live?.setSticky(payload)
                updateSticky()
            }
            "REMOVE" -> stickyView?.hideSticky()
            "MOVE" -> {
                liveEntryData?.liveFull?.live?.setSticky(payload)
                updateSticky()
            }
        }
    }

    private fun getUpgradeFansLevelInterval(): Long = fansUpgradeIntervalLazy.value

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onGuestLiveJoinEvent(loadingEvent: LoadingEvent) {
        // isLoading is used as the joined flag. Pending heartbeats are removed before scheduling,
        // so repeated events never leave two heartbeat chains.
        guestLiveJoined = loadingEvent.isLoading
        handler?.removeMessages(MSG_HEARTBEAT)
        if (loadingEvent.isLoading) {
            scheduleHeartbeat()
        }
    }

    override fun handleWishComplete(wrapper: PayloadWrapper<*>) {
        super.handleWishComplete(wrapper)
        val payload = wrapper.payload as LiveWish
        // Joining the gift name and the wish number gives each wish its own tag. For example,
        // "Rose" and 5 give "Rose5", so different completed wishes can each show a dialog.
        val dialogTag = payload.giftName + payload.wishNumber
        WishSuccessFansDialog.newInstance(payload).show(childFragmentManager, dialogTag)
    }

    override fun onWishUpdated() {
        // With no bulletins the whole wish panel is hidden. Otherwise only the bulletin view is
        // shown and the list layout stays hidden.
        val bulletins = wishListBinding!!.bulletinView.bulletins
        if (bulletins == null || bulletins.isEmpty()) {
            wishListBinding!!.root.visibility = View.GONE
            return
        }
        wishListBinding!!.root.visibility = View.VISIBLE
        wishListBinding!!.layoutList.visibility = View.GONE
        wishListBinding!!.bulletinView.visibility = View.VISIBLE
    }

    private fun handleEntryData() {
        if (entryResponse!!.isSuccess) {
            // A successful response with no data leaves the fragment as it is, with no dialog and
            // no RTC start.
            val data = entryResponse!!.data ?: return
            liveEntryData = data
            // A positive stopTime means the live has already ended, so the finished screen is
            // shown and nothing joins RTC.
            if (liveEntryData!!.liveFull.liveDetail.stopTime > 0L) {
                appplyLiveComplete(buildLiveCompleteInfo(liveEntryData!!))
            } else {
                RickRepo.get().updateBanTime(liveEntryData!!.banChatEndTime)
                UserManager.getInstance().updateFirstCharge(liveEntryData!!.isFirstCharge)

                val live = liveEntryData!!.liveFull.live
                // A live priced per period blocks entry. The dialog cannot be cancelled, and its
                // OK button closes the activity.
                if (live.priceInPeriodOn()) {
                    binding?.fragLiveTopUserInfoRv?.showConfirmDialog("Please update the app to lest version", cancelable = false, okAction = { activity?.finish() })
                    return
                }
                // A secret live with a ticket joins the private RTC config. Without a ticket it
                // goes to the access checks first, and an open live joins the normal config.
                if (live.secretOn()) {
                    if (liveEntryData!!.ticket == null) {
                        handleLiveAccess(live)
                    } else {
                        startRtcEngine(liveEntryData!!.privateRtcConfig)
                    }
                } else {
                    startRtcEngine(liveEntryData!!.rtcConfig)
                }
            }
        } else {
            // A failed entry shows the server message in a dialog that cannot be cancelled and
            // whose OK closes the activity.
            binding?.fragLiveTopUserInfoRv?.showConfirmDialog(entryResponse!!.message, cancelable = false, okAction = { activity?.finish() })
        }
    }

    private fun handleLiveAccess(live: Live) {
        // Room controls stay disabled while access is pending. The checks go in order: passphrase
        // first, then the first-charge page, then a price ticket. A live that matches none of them
        // shows nothing.
        setControlsEnabled(false)
        if (live.passphraseOn()) {
            showPasswordDialog(live.liveId)
        } else if (liveEntryData?.isFirstCharge == true) {
            // The live's price goes into the first-charge page URL, and PageRouter appends the
            // room id parameters.
            val firstChargeUrl = PageRouter.appendH5ParamsWithTid(
                BaseUrlManager.getH5BaseUrl() + "/modules/firstcharge/pay.html?price=" + live.price,
                getRoomId()
            )
            val webFrag = WebViewFragment.newInstance(firstChargeUrl)
            binding?.fragLiveTopUserInfoRv?.replaceFragment(webFrag)
        } else if (live.priceOn()) {
            showTicketDialog(TicketType.PRICE)
        }
    }

    private fun startRtcEngine(rtcConfig: RtcConfig) {
        clearRoomViews()
        showWelcomeMessage()
        // The engine is set up with the config's app id before this fragment registers as
        // listener, so the events for the join below reach it. Video is enabled but the local
        // camera stays off, so the user only receives the anchor's stream.
        AgoraManager.setup2(rtcConfig.appId)
        AgoraManager.getInstance().addEventListener(this)
        AgoraManager.getInstance().enableVideo()
        AgoraManager.getInstance().enableLocalVideo(false)
        binding?.viewLiveVideoHost?.showAnchorVideo(getAnchorUid())
        joinRtcChannel(rtcConfig)
        // Schedules the first-recharge dialog for 120 s after the join. Showing it still depends
        // on the checks in showFirstRechargeDialog at that time.
        if (liveEntryData?.isFirstCharge == true) {
            handler?.sendEmptyMessageDelayed(MSG_FIRST_RECHARGE, FIRST_RECHARGE_DELAY_MS)
        }
        refreshLiveInfo()
        enterLiveRoom()
    }

    private fun enterLiveRoom() {
        val from = (activity as? LivePlayActivity2)?.getLiveFrom()
        // Reports the room entry together with where the activity says the user came from. The
        // result is observed but not used.
        liveViewModel.entryLiveFrom(getRoomId(), from).observe(this) { }
    }

    private fun showWelcomeMessage() {
        // Without confs no welcome line is added. Without a configured welcome message, the local
        // string resource is used with an empty i18n key.
        val confs = AppConfsRepo().getConfs() ?: return
        val liveWelcome = confs.liveWelcome
        val wrapper = PayloadWrapper<LiveText>()
        val text = LiveText()
        wrapper.payloadType = PayloadType.LIVE_SYS_TEXT
        wrapper.time = System.currentTimeMillis()
        wrapper.payload = text
        if (liveWelcome == null) {
            text.text = getString(R.string.live_welcome)
            text.textI18n = ""
        } else {
            text.text = liveWelcome.message
            text.textI18n = liveWelcome.i18nKey
        }
        binding?.fragLivePubLayout?.addPayload(wrapper)
    }

    private fun showTicketDialogOrWatch() {
        // Requires anchor to be non-null. A missing fans group sends id 0.
        val fansGroup = anchor!!.userBase.fansGroup
        val clanId = anchor!!.userBase.clanId
        val fansGroupId = fansGroup?.fansGroupId ?: 0L
        taskViewModel.loadTaskWatch(getRoomId(), getAnchorUid(), clanId, fansGroupId, firstWatch).observe(this) { result ->
            if (result.isSuccess) {
                firstWatch = false
                // A successful result with no data returns before rescheduling, which ends the
                // poll until onVideoOffset starts it again. A failure keeps polling at the last
                // interval.
                if (result.data == null) return@observe
                watchIntervalMs = result.data!!.interval * 1000L
            }
            handler?.sendEmptyMessageDelayed(MSG_WATCH_TASK, watchIntervalMs)
        }
    }

    private fun loadFansClubInfo() {
        // Runs from MSG_FANS_RETRY. Without a fans group in the entry data there is nothing to
        // refresh, and the poll stops.
        val fansGroup = liveEntryData?.fansGroup ?: return
        fansClubViewModel.loadClubEntryInfo(fansGroup.fansGroupId).observe(this) { result ->
            if (result.isSuccess) {
                if (result.data != null) {
                    liveEntryData?.fansGroup?.let { info ->
                        info.fansGroupId = result.data!!.fansGroupId
                        info.lev = result.data!!.lev
                        info.levBgUrl = result.data!!.levBgUrl
                    }
                } else {
                    liveEntryData?.fansGroup = null
                }
                updateFansClubView()
            } else {
                // A failed load retries after the configured fans-level interval.
                handler?.sendEmptyMessageDelayed(MSG_FANS_RETRY, getUpgradeFansLevelInterval())
            }
        }
    }

    private fun updateFansClubView() {
        // The badge is shown only when the anchor's fans group has isOwner set and the user
        // follows the anchor. In every other case it is hidden and the refresh is cancelled.
        val isOwner = anchor?.userBase?.fansGroup?.isOwner == true
        if (isOwner && anchor?.relation?.follow() == true) {
            binding?.fragLiveAtvNotice?.visibility = View.VISIBLE
            val info = liveEntryData?.fansGroup
            binding?.fragLiveAtvNotice?.let { levelText ->
                if (info != null) {
                    if (info.levBgUrl.isNullOrEmpty()) {
                        levelText.setBackgroundResource(R.drawable.bg_fans_level_default)
                    } else {
                        ImageLoader.Builder(requireContext()).build().loadBackground(info.levBgUrl, levelText)
                    }
                    levelText.text = info.lev.toString()
                    // While a membership exists, each update queues the next loadFansClubInfo,
                    // which creates the periodic refresh loop.
                    handler?.sendEmptyMessageDelayed(MSG_FANS_RETRY, getUpgradeFansLevelInterval())
                } else {
                    levelText.setBackgroundResource(R.drawable.bg_fans_level_none)
                    levelText.text = ""
                    handler?.removeMessages(MSG_FANS_RETRY)
                }
            }
            return
        }
        binding?.fragLiveAtvNotice?.visibility = View.GONE
        handler?.removeMessages(MSG_FANS_RETRY)
    }

    private fun showGiftTips() {
        val wrapper = PayloadWrapper<Any>()
        wrapper.payloadType = PayloadType.LIVE_SEND_GIFT_TIPS
        binding?.fragLivePubLayout?.addPayload(wrapper)
    }

    private fun showTextTips() {
        val wrapper = PayloadWrapper<Any>()
        wrapper.payloadType = PayloadType.LIVE_SEND_TEXT_TIPS
        binding?.fragLivePubLayout?.addPayload(wrapper)
    }

    private fun showFirstRechargeDialog() {
        // Runs when MSG_FIRST_RECHARGE fires. If a PausedEvent cleared the first-charge flag in
        // the meantime, nothing is shown.
        if (liveEntryData?.isFirstCharge != true) return
        val repo = NewFunctionRepo()
        val firstRechargeEnable = repo.isFirstRechargeEnable()
        // The stored value is checked as a time against now. If it falls on the same day, nothing
        // is shown. Otherwise the flag is saved before the page opens.
        if (TimeUtils.isSameDay(System.currentTimeMillis(), firstRechargeEnable)) return
        repo.setFirstRechargeEnable(true)
        WebViewDialog.newInstance(
            PageRouter.appendH5ParamsWithTid(
                BaseUrlManager.getH5BaseUrl() + "/modules/firstcharge/index.html?width=375&height=640",
                getRoomId()
            ),
            false
        ).show(childFragmentManager, "WebViewDialog")
    }

    private fun showFollowRemindDialog() {
        // The reminder opens only while the follow button is visible, so a user who already
        // follows never gets it.
        if (binding?.fragLiveFollowAtv?.visibility == View.VISIBLE) {
            FollowRemindDialog.newInstance(anchor).show(childFragmentManager, "followRemindDialog")
        }
    }

    // Queues the chat tips, the follow reminder and, for users without VIP, the VIP tips
    private fun handleFollowRemindLoad() {
        // Delays count from the matching onVideoOffset: VIP tips at 3 s, text tips at 15 s, gift
        // tips at 25 s and the follow reminder at 30 s.
        handler?.sendEmptyMessageDelayed(MSG_GIFT_TIPS, 25000L)
        handler?.sendEmptyMessageDelayed(MSG_TEXT_TIPS, 15000L)
        handler?.sendEmptyMessageDelayed(MSG_FOLLOW_REMIND, 30000L)
        if (UserManager.getInstance().user.vipLevelEnum == null) {
            handler?.sendEmptyMessageDelayed(MSG_VIP_TIPS, 3000L)
        }
    }

    private fun showVipTips() {
        val wrapper = PayloadWrapper<Any>()
        wrapper.payloadType = PayloadType.LIVE_OPEN_VIP_TIPS
        binding?.fragLivePubLayout?.addPayload(wrapper)
    }

    private fun showRechargeDialog() {
        RechargeDialog.newInstanceWithUid(getAnchorUid()).show(childFragmentManager, "RechargeDialog")
    }

    private fun showPasswordDialog(liveId: Long) {
        val dialog = PwdRequireDialog.newInstance(liveId, getAnchorUid())
        // Like the ticket gate below, the password gate replaces the top-layer fragment instead of
        // opening a dialog. onSecretStateChanged clears it once access is granted.
        binding?.fragLiveTopUserInfoRv?.replaceFragment(dialog)
    }

    private fun showTicketDialog(ticketType: TicketType) {
        val dialog = TicketRequireDialog.newInstance(ticketType, liveEntryData, getAnchorUid())
        binding?.fragLiveTopUserInfoRv?.replaceFragment(dialog)
    }

    private fun hasNoGiftAndInputDialog(): Boolean {
        // Both checks look up the fragment class name in the child fragment manager, so only
        // dialogs shown from this fragment count.
        val giftShowing = FragmentUtils.hasFragmentOfClass(childFragmentManager, GiftDialog::class.java.name)
        val inputShowing = FragmentUtils.hasFragmentOfClass(childFragmentManager, RoomInputDialog::class.java.name)
        return !giftShowing && !inputShowing
    }

    private fun fetchGuestList() {
        // The flag is cleared before loading, so a second exit does not reload the guest list. The
        // loaded list is not used here.
        if (guestLiveJoined) {
            guestLiveJoined = false
            guestLiveViewModel.loadGuests(getRoomId()).observe(this) { }
        }
    }

    private fun sendHeartbeat() {
        guestLiveViewModel.touchLive(getRoomId()).enqueue(object : ApiCallback<ApiResult<Any>>() {
            override fun onFailed(message: String?) {
                // A failure retries after 4 s while this user is still a guest.
                if (isCurrentUserGuest()) scheduleHeartbeat(HEARTBEAT_INTERVAL_MS)
            }

            override fun onSucceed(result: ApiResult<Any>?) {
                // F_NOT_FOUND means the guest seat is gone. If the fragment is still added, the
                // user leaves guest live and no further heartbeat is scheduled.
                if (result?.code == ResultCode.F_NOT_FOUND && isAdded) {
                    exitGuestLive(null)
                    return
                }
                // Each successful touch schedules the next one only while this user is a guest.
                // This keeps a single chain that stops once the guest role ends.
                if (isCurrentUserGuest()) scheduleHeartbeat(HEARTBEAT_INTERVAL_MS)
            }
        })
    }

    private fun scheduleHeartbeat(delay: Long = 0L) {
        // Nothing is queued once the fragment is detached, which ends the heartbeat chain.
        if (isAdded) {
            handler?.sendEmptyMessageDelayed(MSG_HEARTBEAT, delay)
        }
    }

    private fun sendGift(gift: Gift) {
        // Bag gifts send false as the last flag. Normal gifts pass the stored auto-join setting,
        // and only a normal gift can return a club voucher.
        if (gift.isBag()) {
            giftViewModel.sendGiftBag(gift.gid, getRoomId(), getAnchorUid(), gift.loopId, gift.count, false)
                .observe(this) { res ->
                    if (!res.isSuccess) {
                        // A failure is reported to the quick-send bar only while it is visible, so
                        // its counter can react.
                        if (quicklySendView?.visibility == View.VISIBLE) {
                            quicklySendView?.onSendFailed()
                        }
                        ToastUtils.showShortToast(res.message)
                    }
                }
        } else {
            val autoJoin = FansRepo.getInstance().autoJoin
            giftViewModel.sendGift2(gift.gid, getRoomId(), getAnchorUid(), gift.loopId, gift.count, autoJoin)
                .observe(this) { res ->
                    if (res.isSuccess) {
                        AnalyticsManager.getInstance().onSendGift(gift.count)
                        dispatchGiftVoucher(res, "join_club_normal")
                    } else {
                        if (quicklySendView?.visibility == View.VISIBLE) {
                            quicklySendView?.onSendFailed()
                        }
                        // A balance failure opens the recharge dialog instead of the toast.
                        if (ResultCode.F_BALANCE == res.code) {
                            showRechargeDialog()
                        } else {
                            ToastUtils.showShortToast(res.message)
                        }
                    }
                }
        }
    }

    private fun dispatchGiftVoucher(response: ApiResult<GiftSend>, scene: String) {
        val send = response.data ?: return
        val voucherId = send.voucherId
        // An empty voucher id is dropped. Otherwise the voucher goes straight to onVoucher with
        // the normal scene, without going through EventBus.
        if (!TextUtils.isEmpty(voucherId)) {
            onVoucher(JoinClubEvent(scene, voucherId))
        }
    }

    private fun joinFansClub(voucher: String) {
        val fansGroup = anchor?.userBase?.fansGroup ?: return
        // Joining happens only when the anchor's fans group has isOwner set. On success a level-1
        // membership is written into liveEntryData, which must be non-null, and the badge refresh
        // loop starts.
        if (!fansGroup.isOwner) return
        fansClubViewModel.joinClub(fansGroup.fansGroupId, voucher).observe(this) { result ->
            if (result.isSuccess) {
                val info = ClubBaseInfo()
                info.fansGroupId = fansGroup.fansGroupId
                info.lev = 1
                liveEntryData!!.fansGroup = info
                updateFansClubView()
            }
        }
    }

    private fun ensureQuicklySendView() {
        if (quicklySendView == null) {
            // The view stub is inflated once, on first use. After that the same view is reused and
            // only its tag and icon change.
            quicklySendView = binding!!.fragLiveRemindVs.inflate() as QuicklySendView
            quicklySendView!!.setup(true)
            quicklySendView!!.setOnSendClickListener(object : QuicklySendView.OnSendClickListener {
                override fun onDismiss() {
                    // Clearing the tag makes later onSend calls return without sending anything.
                    quicklySendView!!.tag = null
                }

                override fun onSend(count: Long) {
                    // The current gift travels in the view's tag. The chosen count overwrites the
                    // gift's count, and the gift is recorded in history before it is sent.
                    val gift = quicklySendView!!.tag as? Gift ?: return
                    gift.count = count
                    GiftHistory.record(gift)
                    sendGift(gift)
                }
            })
        }
    }

    private fun showQuicklySend(gift: Gift?) {
        if (gift == null) return
        ensureQuicklySendView()
        quicklySendView!!.tag = gift
        quicklySendView!!.setGiftIcon(gift.iconUrl)
        // The quick-send count starts from the gift view model's current count, or 1 when it has
        // none.
        quicklySendView!!.setQuicklyCount(giftViewModel.giftCount.value ?: 1)
    }

    override fun onTopLayerTap() {
        val userBase = anchor?.userBase ?: return
        val fansLevel = userBase.fansGroup
        // liveEntryData must be non-null here. The dialog is told whether the user is already in
        // the club and gets the anchor's group id, or 0 when the anchor has no group.
        val clubDialog = FansClubDialog.newInstance(
            anchor,
            liveEntryData!!.fansGroup != null,
            fansLevel?.fansGroupId ?: 0L
        )
        clubDialog.show(childFragmentManager, "fans_club_dialog")
    }

    override fun onUnreadCountChanged(count: Int) {
        binding?.fragLiveMagicAnimFrame?.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onVoucher(event: JoinClubEvent) {
        // Vouchers are ignored once the user has a club membership. In the normal scene the user
        // must also follow the anchor, the quick scene joins regardless, and any other scene is
        // ignored.
        if (TextUtils.isEmpty(event.voucherId)) return
        if (liveEntryData?.fansGroup != null) {
            return
        }
        val sceneTag = event.scene
        if ("join_club_normal" == sceneTag) {
            if (anchor?.relation?.follow() == true) {
                joinFansClub(event.voucherId)
            }
        } else if ("join_club_quick" == sceneTag) {
            joinFansClub(event.voucherId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onFollowAnchor(event: AmountEvent) {
        val targetUid = event.amount
        // The event's amount carries a uid. Events for other anchors, or with no uid, are ignored.
        if (targetUid == null || targetUid != getAnchorUid()) return
        anchor?.relation?.setFollow(event.isChecked)
        binding?.fragLiveFollowAtv?.visibility = if (event.isChecked) View.GONE else View.VISIBLE
        binding?.fragLivePubLayout?.refreshFollowTips()
        // Unfollowing drops the club membership, so the next updateFansClubView hides the badge
        // and stops its refresh.
        if (!event.isChecked) {
            liveEntryData?.fansGroup = null
        }
        updateFansClubView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onLiveDialogEvent(event: TimestampedEvent) {
        // Maps each key to a dialog or action. Unknown keys do nothing, and "profile" passes the
        // event timestamp on as onGuestChanged's second argument.
        when (event.key) {
            "recharge" -> showRechargeDialog()
            "profile" -> onGuestChanged(getRoomId(), event.timestamp)
            "wish_list" -> showWishDialog()
            "gift_panel" -> showGiftPanel(false)
            "gift_bag" -> showGiftPanel(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onFirstRechargeEvent(pauseEvent: PausedEvent) {
        // A paused event clears the first-charge flag both here and in UserManager, so a pending
        // first-recharge message later shows nothing.
        if (pauseEvent.isPaused()) {
            liveEntryData?.setFirstCharge(false)
            UserManager.getInstance().updateFirstCharge(false)
        }
    }

    override fun onSecretStateChanged(secretState: LiveSecretState) {
        if (secretState.isUseCoupon()) {
            val coupons = liveEntryData!!.couponList
            if (coupons != null && !coupons.isEmpty()) {
                val coupon = coupons[0]
                if (coupon != null) {
                    // The price is scaled by discount percent and rounded. For example, a price of
                    // 15 with discount 75 gives 11.25, which rounds to 11.
                    val discountPrice = (liveEntryData!!.liveFull.live.price * coupon.discount / 100.0).roundToInt()
                    val tips = String.format(getString(R.string.coupon_hint_format), discountPrice)
                    ToastUtils.showLongToast(tips)
                }
            }
        }
        // Granted access stores the private RTC config, turns off the passphrase, removes the
        // password or ticket gate and joins. A state that is not on closes the activity.
        if (secretState.on()) {
            liveEntryData?.setPrivateRtcConfig(secretState.rtcConfig)
            liveEntryData?.liveFull?.live?.setPassphraseOn(false)
            binding?.fragLiveTopUserInfoRv?.clearFragments()
            startRtcEngine(secretState.rtcConfig)
        } else {
            activity?.finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onSendGift(giftSelectedEvent: GiftSelectedEvent) {
        // Events without a gift are ignored. Otherwise the gift goes straight to sendGift with the
        // count it already carries.
        if (giftSelectedEvent.gift == null) return
        val gift = giftSelectedEvent.gift
        sendGift(gift)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onClickGift(giftEvent: GiftEvent) {
        // A clicked gift only fills the quick-send bar. Nothing is sent until that bar's send
        // callback runs.
        showQuicklySend(giftEvent.gift)
    }

    /**
     * Both callbacks ignore their result.
     */
    private class GuestListCallback : ApiCallback<ApiResult<GuestList>>() {
        override fun onFailed(message: String) {
        }

        override fun onSucceed(result: ApiResult<GuestList>?) {
        }
    }
}
