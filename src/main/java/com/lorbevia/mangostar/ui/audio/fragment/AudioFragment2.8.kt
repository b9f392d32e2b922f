package com.lorbevia.mangostar.ui.audio.fragment

import android.view.View
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.http.param.AudioToken
import com.lorbevia.mangostar.data.im.payload.Onoff
import com.lorbevia.mangostar.data.im.payload.PayloadWrapper
import com.lorbevia.mangostar.data.im.payload.audio.SeatMute
import com.lorbevia.mangostar.data.im.payload.audio.SeatStatus
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveHello
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveUser
import com.lorbevia.mangostar.data.im.payload.live.LiveText
import com.lorbevia.mangostar.data.im.payload.live.LuckyBag
import com.lorbevia.mangostar.data.model.Anchor
import com.lorbevia.mangostar.data.model.AudioBackground
import com.lorbevia.mangostar.data.model.AudioConfig
import com.lorbevia.mangostar.data.model.ChatUser
import com.lorbevia.mangostar.data.model.Gift
import com.lorbevia.mangostar.data.model.LiveEntryData
import com.lorbevia.mangostar.data.model.PartyRequestState
import com.lorbevia.mangostar.data.model.UserBase
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager
import com.lorbevia.mangostar.data.model.manager.UserManager
import com.lorbevia.mangostar.data.repository.NewFunctionRepo
import com.lorbevia.mangostar.databinding.FragmentAudio2Binding
import com.lorbevia.mangostar.agora.AgoraManager
import com.lorbevia.mangostar.media.rtc.RtcEventListener
import com.lorbevia.mangostar.net.api.user.UserActionApi
import com.lorbevia.mangostar.network.api.request.ApiResult
import com.lorbevia.mangostar.ui.PageRouter
import com.lorbevia.mangostar.ui.audio.activity.AudioPlayActivity2
import com.lorbevia.mangostar.ui.base.vb.BaseVBFragment
import com.lorbevia.mangostar.ui.live.dialog.RoomWishDialog
import com.lorbevia.mangostar.ui.msg.dialog.ChatDialog
import com.lorbevia.mangostar.ui.msg.dialog.FollowRemindDialog
import com.lorbevia.mangostar.ui.webview.WebViewDialog
import com.lorbevia.mangostar.ui.widget.AudioRoomGuiView
import com.lorbevia.mangostar.ui.widget.ConfirmDialog
import com.lorbevia.mangostar.ui.widget.QuicklySendView
import com.lorbevia.mangostar.ui.widget.banner.HybridBannerAdapter
import com.lorbevia.mangostar.ui.widget.floatingview.FloatingAudioManager
import com.lorbevia.mangostar.ui.widget.live.LiveRoomHost
import com.lorbevia.mangostar.ui.widget.seatview.MultiGiftView
import com.lorbevia.mangostar.util.TimeUtils
import com.lorbevia.mangostar.util.ToastUtils
import com.lorbevia.mangostar.vm.AudioViewModel
import com.lorbevia.mangostar.vm.GiftViewModel
import com.lorbevia.mangostar.vm.LiveViewModel

/*
 * Audio room fragment: the room's seat, gift, mute and live-entry handling,
 * with the helpers that drive the RTC token, the quick-send view and the
 * floating entry.
 */
class AudioFragment2 : BaseVBFragment<FragmentAudio2Binding>(), RtcEventListener, LiveRoomHost {
    private var anchor: Anchor? = null
    private var quicklySendView: QuicklySendView? = null
    private var multiGiftView: MultiGiftView?= null
    private var audioRoomGuiView: AudioRoomGuiView? = null
    private var isLiveEnded = false
    /**
     * The time is fixed on first access, not when the fragment is built.
     */
    private val enterTimeLazy: Lazy<Long> = lazy { System.currentTimeMillis() }
    private var maxPosition: Int = 0
    private val handlerMapLazy: Lazy<HashMap<Class<*>, Any>> = lazy {
        HashMap<Class<*>, Any>()
    }

    private val bannerAdapterLazy: Lazy<HybridBannerAdapter> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        HybridBannerAdapter()
    }
    private val roomCallbackLazy = lazy { object : Any() {} }

    /**
     * Falls back to the current user's uid when no anchor is set, and that is 0 when no user is
     * logged in.
     */
    private val anchorUid: Long
        get() = anchor?.let { it.userBase.uid } ?: getMyUid()

    /**
     * Success with no token or rtcConfig returns silently, with no toast and the loading state
     * left as is. Otherwise the new token is written back to the entry data and handed to the
     * engine before the channel is joined.
     */
    private fun onAudioTokenResult(response: ApiResult<*>) {
        if (response.isSuccess()) {
            val audioToken = response.data as AudioToken?
            val rtcConfig = audioToken?.rtcConfig ?: return
            liveEntryData?.partyConfig?.token = rtcConfig.token
            renewToken(rtcConfig.token)
            fetchRoomInfo()
            AgoraManager.instance.joinChannel()
        } else {
            showToast(false, response.message)
            dismissLoading()
        }
    }

    private fun toastIfFailed(response: ApiResult<*>) {
        if (!response.isSuccess()) {
            ToastUtils.showShortToast(response.message)
        }
    }

    private fun onBackgroundChanged(background: AudioBackground) {
        observeRoomInfo(background.resourcesId)
    }

    /**
     * OK leaves through exitDirectly, so the minimized flag is cleared first.
     */
    private fun showJumpDisabledDialog() {
        val dialog = ConfirmDialog.newInstance(true)
        dialog.setMessage(getString(R.string.jump_disabled_tip))
        dialog.setCancelClickListener {
            dialog.dismissAllowingStateLoss()
        }
        dialog.setOkClickListener {
            exitDirectly()
        }
        dialog.show(childFragmentManager, "jumpDisabledDialog")
    }

    /**
     * Only MASTER and ADMIN sources show a toast. The loading state is dismissed for every source.
     */
    private fun onGuestLiveHello(message: PayloadWrapper<*>) {
        val liveChat = message.payload as GuestLiveHello
        if (liveChat.source == "MASTER") {
            ToastUtils.showShortToast(R.string.line_opened)
        } else if (liveChat.source == "ADMIN") {
            ToastUtils.showShortToast(R.string.line_closed)
        }
        dismissLoading()
    }

    private fun showQuicklySend(gift: Gift?) {
        if (gift == null) return
        initQuicklySendView()
        quicklySendView!!.setTag(gift)
        quicklySendView!!.setIcon(gift.iconUrl)
        // Falls back to a count of 1 when no gift count has been posted.
        quicklySendView!!.setQuicklyCount(giftViewModel.getGiftCount().value ?: 1)
    }

    private fun openChat(userBase: UserBase) {
        val chatUser = ChatUser()
        chatUser.id = userBase.uid
        chatUser.name = userBase.name
        chatUser.avatar = userBase.avatar
        chatUser.gender = userBase.gender
        // The chat labels hold only the level icon.
        chatUser.labels = listOf(userBase.levelIcon)
        val dialog = ChatDialog.newInstance(getRoomId(), chatUser)
        dialog.show(childFragmentManager, "chatDetailMsgDialog")
    }

    private fun getAudioConfig(): AudioConfig? {
        return liveEntryData?.liveFull?.liveDetail?.partyDetail
    }

    /**
     * The toast shows only on mute, but the state is posted either way so unmuting clears it.
     */
    private fun onSeatMute(message: PayloadWrapper<*>) {
        val audioBoxMute = message.payload as SeatMute
        if (audioBoxMute.isMute) {
            ToastUtils.showShortToast(R.string.room_mic_muted)
        }
        audioViewModel.seatMuted.postValue(audioBoxMute.isMute)
    }

    private fun exitDirectly() {
        audioViewModel.isMinimized = false
        exitRoom(true)
    }

    private fun hideNetworkState() {
        getBinding()?.networkStateView?.hide()
    }

    private fun getBannerAdapter(): HybridBannerAdapter {
        return bannerAdapterLazy.value
    }

    /**
     * Seat mode and RTC status are applied on every message. The gift view is reset and a frame
     * update posted only when the seat count actually changes, e.g. 8 to 12.
     */
    private fun onSeatStatus(message: PayloadWrapper<*>) {
        val seatStatus = message.payload as SeatStatus
        val maxSeat = seatStatus.maxPosition
        getBinding()?.seatView?.applySeatMode(maxSeat)
        getBinding()?.seatView?.updateRtcStatus(seatStatus.rtcStatusList)
        if (maxPosition != maxSeat) {
            maxPosition = maxSeat
            multiGiftView?.reset()

            postFrameUpdate()
        }
        // -1 when the binding is gone or the user holds no seat.
        val position = getBinding()?.seatView?.findPosition(getMyUid()) ?: -1
        if (position >= 0) {
            // Sync the mute state of the current user's own seat
            val mySeatStatus = seatStatus.rtcStatusList?.firstOrNull {
                it.position == position
            } ?: return
            audioViewModel.seatMuted.postValue(mySeatStatus.isMute)
        }
        audioViewModel.seatStatusList.postValue(seatStatus.rtcStatusList)
    }

    /**
     * After the live has ended, the room is exited only if a position was selected, and the finish
     * toast always shows. Before that, the isInLive() side just finishes the activity.
     */
    private fun handleExit() {
        if (isLiveEnded) {
            if (hasSelectedPosition()) {
                exitRoom()
            }
            ToastUtils.showShortToast(R.string.live_finish)
        } else {
            if (isInLive()) {
                activity?.finish()
            } else {
                if (hasSelectedPosition()) {
                    exitRoom()
                }
            }
        }
    }

    private fun showDisbandDialog() {
        val dialog = ConfirmDialog()
        dialog.setMessage(getString(R.string.close_room_subtitle))
        dialog.setOkText(getString(R.string.close_room))
        dialog.setCancelClickListener {
            dialog.dismissAllowingStateLoss()
        }
        dialog.setOkClickListener {
            dialog.dismissAllowingStateLoss()
            leaveRoom()
        }
        dialog.show(childFragmentManager, "DisbandConfirmDialog")
    }

    private fun showWarmDialog(message: PayloadWrapper<*>) {
        val txt = message.payload as LiveText
        val dialog = ConfirmDialog.newInstance(true)
        dialog.setMessage(txt.text)
        dialog.setCancelVisible(false)
        dialog.setOkClickListener {
            dialog.dismissAllowingStateLoss()
        }
        dialog.show(childFragmentManager, "warmDialog")
    }

    private fun getEnterTime(): Long {
        return enterTimeLazy.value
    }

    /**
     * An off payload is ignored.
     */
    private fun onForceQuit(message: PayloadWrapper<*>) {
        val payload = message.payload as Onoff
        if (payload.isOn) {
            ToastUtils.showShortToast(R.string.quit_look)
            activity?.finish()
        }
    }

    /**
     * The host always takes position 0. The income field carries endTime, and headbox is left
     * empty.
     */
    private fun createHostUser(endTime: Long): GuestLiveUser {
        val seat = GuestLiveUser()
        seat.position = 0
        seat.income = endTime
        seat.isHost = true
        seat.uid = anchorUid
        seat.username = getNameOrDefault()
        seat.avatar = getAvatarOrDefault()
        seat.headbox = ""
        return seat
    }

    /**
     * A null url is passed to hide the web panel.
     */
    private fun onLuckyBag(message: PayloadWrapper<*>) {
        val luckyBag = message.payload as LuckyBag
        if (luckyBag.show) {
            loadWebPanel(luckyBag.url)
        } else {
            loadWebPanel(null)
        }
    }

    /**
     * Safe to call repeatedly, since the view is removed only once and then cleared.
     */
    private fun removeGuiView() {
        if (audioRoomGuiView == null) {
            return
        }
        getBinding()?.root?.removeView(audioRoomGuiView)
        audioRoomGuiView = null
    }

    private fun showWishDialog() {
        val dialog = RoomWishDialog()
        dialog.setHost(isInLive())
        dialog.setAnchorUid(anchorUid)
        dialog.show(childFragmentManager, "wish_list_dialog")
    }

    private fun getMyUid(): Long {
        val udb = UserManager.getInstance().getUser()
        return udb?.uid ?: 0L
    }

    /**
     * A seat mute blocks the toggle. micMuted must already hold a value, because the cast to
     * Boolean fails on null.
     */
    private fun toggleMic() {
        val isMute = audioViewModel.seatMuted.value == true
        if (isMute) {
            ToastUtils.showShortToast(R.string.room_mic_muted)
            return
        }
        val isMuteOther = audioViewModel.micMuted.value as Boolean
        audioViewModel.micMuted.postValue(!isMuteOther)
    }

    /**
     * Only refreshes the token on the engine and in the entry data, without rejoining. A failed
     * response is ignored.
     */
    private fun refreshAudioToken() {
        audioViewModel.getAudioToken(getRoomId()).observe(this) {
            if (it.isSuccess()) {
                val audioToken = it.data as AudioToken?
                val rtcConfig = audioToken?.rtcConfig ?: return@observe
                liveEntryData?.partyConfig?.token = rtcConfig.token
                renewToken(rtcConfig.token)
            }
        }
    }

    /**
     * Runs only when the entry data flags a first charge, and is skipped when isSameDay matches
     * the stored value against now.
     */
    private fun showFirstChargeDialog() {
        if (liveEntryData?.isFirstCharge != true) {
            return
        }
        val repo = NewFunctionRepo()
        val isEnabled = repo.isFirstRechargeEnable()
        val nowDate = System.currentTimeMillis()
        if (TimeUtils.isSameDay(nowDate, isEnabled)) {
            return
        }
        repo.setFirstRechargeEnable(true)
        val h5BaseUrl = BaseUrlManager.getH5BaseUrl()
        // The room id is appended so the page opens in this room's context.
        val content = PageRouter.appendH5ParamsWithTid("$h5BaseUrl/modules/firstcharge/index.html?width=375&height=640", getRoomId())
        WebViewDialog.newInstance(content, false).show(childFragmentManager, "WebViewDialog")
    }

    private fun followAnchor() {
        UserActionApi.follow(anchorUid)
    }

    private fun getHandlerMap(): HashMap<Class<*>, Any> {
        return handlerMapLazy.value
    }

    /**
     * Checks run in order: the isInLive() path always opens the manage dialog, and a reached seat
     * limit requests directly whatever the request state. Otherwise REQUESTING cancels by posting
     * position -1, NONE requests, ON_SEAT opens the seat panel, and any other state does nothing.
     */
    private fun onMicClick() {
        when {
            isInLive() -> {
                showAudioManageDialog()
            }
            isSeatLimitReached() -> {
                requestOnMic()
            }
            else -> {
                when (audioViewModel.requestState.value) {
                    PartyRequestState.REQUESTING -> audioViewModel.requestPosition.postValue(-1)
                    PartyRequestState.NONE -> requestOnMic()
                    PartyRequestState.ON_SEAT -> showSeatPanel()
                    else -> {}
                }
            }
        }
    }

    private fun renewToken(token: String) {
        AgoraManager.instance.renewToken(token)
    }

    private fun showFollowRemind() {
        val isShow = getBinding()?.followButton?.visibility == View.VISIBLE
        if (isShow) {
            val dialog = FollowRemindDialog.newInstance(anchor)
            dialog.show(childFragmentManager, "followRemindDialog")
        }
    }

    private fun enterLive() {
        val from = (activity as? AudioPlayActivity2)?.getRouterFrom()
        liveViewModel.enterRoom(getRoomId(), from).observe(this) {
            handleLiveResponse(it)
        }
    }

    private fun getRoomCallback() = roomCallbackLazy.value

    /**
     * Sets isMinimized to true, where exitDirectly clears it. Any request state other than NONE,
     * ON_SEAT included, counts as requesting for the floating view.
     */
    private fun minimizeToFloating() {
        audioViewModel.isMinimized = true
        with(FloatingAudioManager) {
            setMicMuted(audioViewModel.micMuted.value ?: false)
            setRequesting(audioViewModel.requestState.value != PartyRequestState.NONE)
            setAnchorUid(anchorUid)
            setRouterFrom((activity as? AudioPlayActivity2)?.getRouterFrom())
            setAnchor(anchor)
            setEntryData(liveEntryData)
            show()
        }
        activity?.finish()
    }

    private val requestCode: Int = 0
    private val delayMillis: Long = 0L
    private var liveEntryData: LiveEntryData? = null
    private var hasEntered = false
    private lateinit var liveViewModel: LiveViewModel
    private lateinit var giftViewModel: GiftViewModel
    private lateinit var audioViewModel: AudioViewModel


}
