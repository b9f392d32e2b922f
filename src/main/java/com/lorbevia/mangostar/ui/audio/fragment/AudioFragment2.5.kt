package com.lorbevia.mangostar.ui.audio.fragment

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewStub
import android.webkit.WebView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.analytics.AnalyticsManager
import com.lorbevia.mangostar.analytics.UiEvent
import com.lorbevia.mangostar.data.im.payload.PayloadWrapper
import com.lorbevia.mangostar.data.im.payload.audio.AudioBg
import com.lorbevia.mangostar.data.im.payload.audio.PartyPkBoard
import com.lorbevia.mangostar.data.im.payload.audio.PartyPkEnd
import com.lorbevia.mangostar.data.im.payload.live.LiveStatistics
import com.lorbevia.mangostar.data.model.AudioConfig
import com.lorbevia.mangostar.data.model.Gift
import com.lorbevia.mangostar.data.model.Live
import com.lorbevia.mangostar.data.model.LiveEntryData
import com.lorbevia.mangostar.data.model.PartyPkState
import com.lorbevia.mangostar.data.model.PartyRequestState
import com.lorbevia.mangostar.data.model.RtcConfig
import com.lorbevia.mangostar.data.model.manager.UserManager
import com.lorbevia.mangostar.databinding.FragmentAudio2Binding
import com.lorbevia.mangostar.databinding.ViewstubWishListBinding
import com.lorbevia.mangostar.loadSvga
import com.lorbevia.mangostar.agora.AgoraManager
import com.lorbevia.mangostar.agora.AudioRoomListener
import com.lorbevia.mangostar.network.api.request.ApiResult
import com.lorbevia.mangostar.ui.audio.dialog.PartySeatSettingDialog
import com.lorbevia.mangostar.ui.audio.dialog.SeatManageDialog
import com.lorbevia.mangostar.ui.base.vb.BaseVBFragment
import com.lorbevia.mangostar.ui.msg.dialog.MsgDialog
import com.lorbevia.mangostar.ui.widget.AudioRoomGuiView
import com.lorbevia.mangostar.ui.widget.ConfirmDialog
import com.lorbevia.mangostar.ui.widget.PartyPkBoardView
import com.lorbevia.mangostar.ui.widget.PartyPkResultView
import com.lorbevia.mangostar.ui.widget.QuicklySendView
import com.lorbevia.mangostar.ui.widget.live.LiveVideoHost
import com.lorbevia.mangostar.ui.widget.seatview.MultiGiftView
import com.lorbevia.mangostar.util.LiveRouter
import com.lorbevia.mangostar.util.ToastUtils
import com.lorbevia.mangostar.util.WeakHandler
import com.lorbevia.mangostar.vm.AudioViewModel
import com.lorbevia.mangostar.vm.FansClubViewModel
import com.lorbevia.mangostar.vm.GiftViewModel
import com.lorbevia.mangostar.vm.LiveViewModel
import com.lorbevia.mangostar.vm.MiscViewModel
import com.lorbevia.mangostar.vm.RelationViewModel
import com.lorbevia.mangostar.vm.UserViewModel
import com.lorbevia.mangostar.vm.WishListViewModel

class AudioFragment2 : BaseVBFragment<FragmentAudio2Binding>(), AudioRoomListener, LiveVideoHost {

    private var entryData: LiveEntryData? = null
    private var entryResult: ApiResult<LiveEntryData>? = null
    private lateinit var liveViewModel: LiveViewModel
    private lateinit var relationViewModel: RelationViewModel
    private lateinit var userViewModel: UserViewModel
    private lateinit var wishListViewModel: WishListViewModel
    private lateinit var giftViewModel: GiftViewModel
    private lateinit var audioViewModel: AudioViewModel
    private lateinit var miscViewModel: MiscViewModel
    private lateinit var fansClubViewModel: FansClubViewModel

    private var mainHandler: Handler? = null
    private var webView: WebView? = null
    private var secondWebView: WebView? = null
    private var partyPkBoardView: PartyPkBoardView? = null
    private var partyPkResultView: PartyPkResultView? = null
    private var quicklySendView: QuicklySendView? = null
    private var multiGiftView: MultiGiftView? = null
    private var audioRoomGuiView: AudioRoomGuiView? = null
    private var linearLayout: LinearLayoutCompat? = null
    private var wishListBinding: ViewstubWishListBinding? = null
    private var partyPkBoard: PartyPkBoard? = null
    private val checkStatusWhat: Int
    private var checkStatusDelay: Long
    private val anchorWhat: Int
    private val anchorLimit: Int
    private val pkTimerWhat: Int
    private val pkTimerDelay: Long
    private val refreshWhat: Int
    private var maxPosition = 0
    private var guideShown = false


    /**
     * The stub can be inflated only once, so the inflated board is kept and reused. It gets a
     * generated id because pubView is constrained below it by id.
     */
    private fun showPartyPkBoard() {
        var boardView: PartyPkBoardView? = partyPkBoardView
        if (boardView == null) {
            val binding = binding
            val vsStub: ViewStub? = binding!!.stubFifth
            boardView = vsStub!!.inflate() as PartyPkBoardView
            partyPkBoardView = boardView
            boardView!!.id = View.generateViewId()
        }
        val isHost: Boolean = isSeatLimitReached()
        partyPkBoardView?.isHost = isHost
        if (isHost) {
            partyPkBoardView?.showActive()
        } else {
            partyPkBoardView?.showStandby()
        }
        partyPkBoardView?.visibility = View.VISIBLE
        binding!!.audioSeatView.setPkState(true)
        val childLp: ConstraintLayout.LayoutParams =
            binding!!.pubView.getLayoutParams() as ConstraintLayout.LayoutParams
        // The constraint is written only when it differs, so repeated calls leave pubView's layout
        // params unchanged.
        if (childLp.topToBottom != partyPkBoardView!!.id) {
            childLp.topToBottom = partyPkBoardView!!.id
        }
    }

    /**
     * findSeatIndex gives -1 when the current user holds no seat, and also when the seat view is
     * gone. Only a user who is still PARTYING is stopped: both events post false and the client
     * drops to the audience role.
     */
    private fun stopPartyIfNoSeat() {
        val i: Int = if (binding?.audioSeatView != null) binding?.audioSeatView?.findSeatIndex(getCurrentUid()) ?: -1 else -1
        if (i < 0) {
            val vm: AudioViewModel? = audioViewModel
            if (vm!!.partyRequestState
                    .getValue() === PartyRequestState.PARTYING
            ) {
                vm.partyStopEvent.postValue(false)
                vm.partyExitEvent.postValue(false)
                AgoraManager.getInstance().setClientRoleAudience()
            }
        }
    }

    private fun requestPartyInfo() {
        showLoading()
        val audioViewModel = audioViewModel
        // -1 is sent when no seat count has been set yet.
        val intValue = audioViewModel.seatCountLiveData.getValue() ?: -1
        audioViewModel
            .fetchPartyInfo(getRoomId(), intValue)
            .observe(this, { response ->
                cancelLoading()
                if (response.isSuccess) {
                    audioViewModel.partyRequestState
                        .postValue(PartyRequestState.WAITING)
                    // A successful request starts the repeating anchorLimit refresh.
                    val handler = mainHandler
                    handler?.sendEmptyMessage(anchorLimit)
                } else {
                    ToastUtils.showShortToast(response.message)
                }
            })
    }

    /**
     * The payload must be AudioBg, or the cast throws. postValue lets this run off the main
     * thread.
     */
    private fun applyPartyBackground(wrapper: PayloadWrapper<*>) {
        val bg = wrapper.getPayload() as AudioBg
        val vm = audioViewModel
        vm.backgroundUrl.postValue(bg.imgUrl)
    }

    /**
     * Inflated only once. A draw closes the result at once, while a decided result stays on screen
     * for 5000 ms before closing. That delayed close is skipped if mainHandler is null.
     */
    private fun initPartyPkResultView() {
        if (partyPkResultView == null) {
            val vsStub: ViewStub? = binding!!.stubSixth
            partyPkResultView = vsStub!!.inflate() as PartyPkResultView
            partyPkResultView?.onResultActionListener = object: PartyPkResultView.OnResultActionListener {
                override fun onDraw() {
                    onPkResultClosed(this@AudioFragment2)
                }
                override fun onResult(result: PartyPkEnd) {
                    mainHandler?.postDelayed({
                        onPkResultClosed(this@AudioFragment2)
                    }, 5000L)
                }
            }
        }
    }

    private fun initMessageHandler() {
        if (mainHandler == null) {
            val looper = Looper.getMainLooper()
            // The fragment is handed to the handler through WeakHandler. Each branch works on the
            // referent it receives, not on a strong field captured here.
            mainHandler = object : WeakHandler<AudioFragment2>(looper, this) {
                override fun handleMessage(msg: Message?, referent: AudioFragment2) {
                    if (msg == null) return
                    val what = msg.what
                    when {
                        what == getRoomTickMsg(this@AudioFragment2) -> onRoomTick(referent)
                        what == getWaitTickMsg(this@AudioFragment2) -> onWaitTick(referent)
                        what == getClearTimerMsg(this@AudioFragment2) -> {
                            // Clearing the timer, the refresh below and the guest invite are held
                            // back while a blocking dialog is showing. Each one queues itself
                            // again and retries later.
                            if (!hasNoBlockingDialog(this@AudioFragment2)) {
                                // 仍有弹窗时延后重试
                                this.sendEmptyMessageDelayed(getClearTimerMsg(this@AudioFragment2), getHandlerOwnerId(this@AudioFragment2))
                            } else {
                                handleClearTimer(referent)
                            }
                        }
                        what == getRefreshSeatsMsg(this@AudioFragment2) -> refreshSeats(referent)
                        what == getRefreshMsg(this@AudioFragment2) -> {
                            if (!hasNoBlockingDialog(this@AudioFragment2)) {
                                // 仍有弹窗时延后重试
                                this.sendEmptyMessageDelayed(getRefreshMsg(this@AudioFragment2), getRoomIdFromField(this@AudioFragment2))
                                return
                            }
                            handleRefresh(referent)
                        }
                        what == getRoomRankMsg(this@AudioFragment2) -> onRoomRank(referent)
                        what == this@AudioFragment2.anchorWhat -> {
                            if (!hasNoBlockingDialog(this@AudioFragment2)) {
                                // 仍有弹窗时延后重试
                                this.sendEmptyMessageDelayed(
                                    this@AudioFragment2.anchorWhat,
                                    getUserId(this@AudioFragment2)
                                )
                                return
                            }
                            val anchor = getAnchor(this@AudioFragment2)
                            showGuestInviteDialogFrom(referent, anchor?.userBase)
                        }
                        // Each run refreshes the room and then re-arms itself, so the refresh
                        // repeats until this code is removed from the queue. Removing pending
                        // copies first keeps only one repeat queued, even when both
                        // requestPartyInfo and setupLiveRoom start the loop.
                        what == this@AudioFragment2.anchorLimit -> {
                            refreshLiveRoom(referent)
                            this.removeMessages(this@AudioFragment2.anchorLimit)
                            this.sendEmptyMessageDelayed(this@AudioFragment2.anchorLimit, getLiveId(this@AudioFragment2))
                        }
                        what == this@AudioFragment2.refreshWhat -> reloadMicStatus(referent)
                        what == getWaitCountMsg(this@AudioFragment2) -> updateLiveTimer(referent)
                        what == getRefreshPartyMsg(this@AudioFragment2) -> refreshPartyState(referent)
                    }
                }
            }
        }
    }

    private fun refreshLiveState() {
        val fragment = MsgDialog.newInstance(getRoomId())
        fragment.show(childFragmentManager, "msgDialog")
        AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_CHAT)
    }

    private fun initQuicklySendView() {
        if (quicklySendView == null) {
            val vsStub: ViewStub? = binding!!.stubThird
            quicklySendView = vsStub!!.inflate() as QuicklySendView
            quicklySendView!!.setCompactMode(true)
            // The selected Gift is carried in the view's tag. Dismissing clears it, so a later
            // send with no selection is ignored by the tag check.
            quicklySendView!!.setOnSendClickListener(object: QuicklySendView.OnSendClickListener {
                override fun onDismiss() {
                    quicklySendView!!.tag = null
                }
                override fun onSend(count: Long) {
                    val tag = quicklySendView!!.tag
                    if (tag !is Gift) {
                        return
                    }
                    // The count picked in the quick-send view overrides the gift's count before
                    // the combo update and the send.
                    tag.setCount(count)
                    LiveRouter.updateGiftCombo(tag)
                    this@AudioFragment2.sendGift(tag)
                }
            })
        }
    }

    /**
     * With no signed-in user the uid is 0.
     */
    private fun setupRtcEngine(rtcConfig: RtcConfig) {
        val user2 = UserManager.getInstance().user
        val uid = user2?.uid ?: 0L
        AgoraManager.getInstance().joinChannel(
            rtcConfig.token,
            rtcConfig.channel,
            rtcConfig.username,
            uid.toInt()
        )
    }

    /**
     * The payload must be LiveStatistics, or the cast throws.
     */
    private fun applyLiveStatistics(wrapper: PayloadWrapper<*>) {
        val liveStatistics = wrapper.getPayload() as LiveStatistics
        if (binding != null && binding?.audioSeatView != null) {
            binding?.audioSeatView?.updateIncome(
                liveStatistics.income,
                getLiveTime(),
                audioViewModel.pkStateLiveData.getValue() === PartyPkState.NONE
            )
        }
    }

    private fun setupLiveRoom() {
        // The entry time and entry data reach the view model before any early return. The view
        // model is therefore filled even when the binding, the live data or the audio config is
        // missing.
        val vm: AudioViewModel? = audioViewModel
        vm!!.entryTime = getLiveTime()
        vm.applyEntryData(entryData)
        val binding = binding ?: return
        val live: Live = entryData?.liveFull?.live ?: return
        val audioConfig: AudioConfig? = getAudioConfig()
        if (audioConfig == null) return

        // maxPosition must be set before the seat layout below and before the seat-setting dialog
        // reads it.
        maxPosition = audioConfig.maxPosition

        // 有转盘游戏时显示入口
        binding.imageView11.visibility =
            if (entryData?.turntableGame != null) View.VISIBLE else View.GONE
        // 更新头顶的框和图片
        if (entryData?.guardUser != null) {
            val cp = entryData!!.guardUser.avatar
            binding.avatarView.updateAvatar(
                cp,
                entryData!!.guardUser.headwear
            )
        } else {
            binding.avatarView.updateAvatar(R.mipmap.icon_enter_room_topright, null)
        }
        // 更新麦位
        val findGuest = findGuest(live.diamondSum)
        binding.audioSeatView.applySeatMode(maxPosition, findGuest)
        loadSvga(binding.svgaImage3, "svga/gift_button.svga")
        refreshRoomHeader()
        syncGiftSelectedSeats()

        val bannerUrl = entryData?.luckyBag?.jumpUrl
        loadWebPanel(bannerUrl)
        updateBanners()

        // 更新游戏
        updateGameEntry()
        // 更新礼物面板
        updateGiftPanel()

        // 同步派对状态
        syncPartyPkState()

        initLiveButtons()

        setViewsVisible(true)

        // setValue changes the state at once, on this thread, so the branches below and the timers
        // see the new state without waiting for a post. Outside a live the status check is polled.
        // In a live, the anchorLimit loop and the PK timer start instead.
        if (!isInLive()) {
            audioViewModel.partyRequestState.setValue(PartyRequestState.NONE)
            binding.frameLayout.visibility = View.GONE
            binding.imageView10.visibility = View.VISIBLE
            showWaitingState()
            showNotifyTips()
            updateDiamondChest()
            mainHandler?.sendEmptyMessageDelayed(checkStatusWhat, checkStatusDelay)
            scheduleTimers()
        } else {
            audioViewModel.partyRequestState.setValue(PartyRequestState.PARTYING)
            binding.frameLayout.visibility = View.VISIBLE
            binding.imageView10.visibility = View.GONE
            initHostCenterView()
            mainHandler?.sendEmptyMessage(anchorLimit)
            mainHandler?.sendEmptyMessageDelayed(pkTimerWhat, pkTimerDelay)
        }

        // This runs after both branches, so the guide sees the final PARTYING or NONE state.
        showGuideIfNeeded()
        postFrameUpdate()
    }

    private fun showPartySeatSettingDialog() {
        val maxPositions = this@AudioFragment2.maxPosition
        val dialog: PartySeatSettingDialog = PartySeatSettingDialog.newInstance(maxPositions, this@AudioFragment2.getRoomId())
        dialog.setListener(object: PartySeatSettingDialog.OnSeatSelectListener {
            override fun onSeatNumConfirmed(seatNum: Int) {
                onSeatUpdated(this@AudioFragment2, seatNum)
            }
        })
        dialog.show(childFragmentManager, "PartySeatSettingDialog")
    }

    companion object {
        /**
         * i is the seat index handed to setSeatState. The dialog is closed with state loss
         * allowed, so it can be dismissed even after the fragment state is saved.
         */
        private fun onSeatManageKick(fragment: AudioFragment2, i: Int, manageDialog: SeatManageDialog, view: View?) {
            fragment.setSeatState(i)
            manageDialog.dismissAllowingStateLoss()
        }

        fun getQuicklySendView(fragment: AudioFragment2): QuicklySendView? {
            return fragment.quicklySendView
        }

        private fun refreshAfterDelay(fragment: AudioFragment2) {
            fragment.onAfterSeatsChanged()
        }

        private fun onSeatManageLeave(fragment: AudioFragment2, manageDialog: SeatManageDialog, view: View?) {
            fragment.loadSeatList(true)
            manageDialog.dismissAllowingStateLoss()
        }

        /**
         * These accessors expose the handler's message codes, so other classes can queue or remove
         * the same messages.
         */
        fun getRefreshWhat(fragment: AudioFragment2): Int {
            return fragment.refreshWhat
        }

        private fun onConfirmDismiss(confirmDialog: ConfirmDialog, view: View?) {
            confirmDialog.dismissAllowingStateLoss()
        }

        private fun onSeatManageCancel(manageDialog: SeatManageDialog, view: View?) {
            manageDialog.dismissAllowingStateLoss()
        }

        fun getPkRefreshWhat(fragment: AudioFragment2): Int {
            return fragment.anchorLimit
        }

        /**
         * The dialog is dismissed before the back-press handling runs.
         */
        private fun onConfirmExit(confirmDialog: ConfirmDialog, fragment: AudioFragment2, view: View?) {
            confirmDialog.dismissAllowingStateLoss()
            fragment.handleBackPress()
        }

        fun getAnchorWhat(fragment: AudioFragment2): Int {
            return fragment.anchorWhat
        }
    }
}
