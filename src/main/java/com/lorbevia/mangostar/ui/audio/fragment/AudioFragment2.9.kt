package com.lorbevia.mangostar.ui.audio.fragment

import android.app.Activity
import android.os.Handler
import android.view.View
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.analytics.AnalyticsManager
import com.lorbevia.mangostar.analytics.UiEvent
import com.lorbevia.mangostar.data.im.payload.PayloadWrapper
import com.lorbevia.mangostar.data.im.payload.audio.PartyInvite
import com.lorbevia.mangostar.data.im.payload.audio.PartyPkBoard
import com.lorbevia.mangostar.data.model.Anchor
import com.lorbevia.mangostar.data.model.Banner
import com.lorbevia.mangostar.data.model.Live
import com.lorbevia.mangostar.data.model.LiveEntryData
import com.lorbevia.mangostar.data.model.MoreItemType
import com.lorbevia.mangostar.data.model.TaskWatch
import com.lorbevia.mangostar.data.model.TicketType
import com.lorbevia.mangostar.data.model.UserBase
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager
import com.lorbevia.mangostar.data.model.manager.NetworkStateLiveData
import com.lorbevia.mangostar.data.repository.LocationRepo
import com.lorbevia.mangostar.data.repository.SoundSettingRepo
import com.lorbevia.mangostar.databinding.FragmentAudio2Binding
import com.lorbevia.mangostar.databinding.ViewstubWishListBinding
import com.lorbevia.mangostar.network.api.ApiCallback
import com.lorbevia.mangostar.network.api.request.ApiResult
import com.lorbevia.mangostar.network.api.request.ResultCode
import com.lorbevia.mangostar.core.im.sync.ImSyncHelper
import com.lorbevia.mangostar.releaseSvga
import com.lorbevia.mangostar.agora.AgoraManager
import com.lorbevia.mangostar.agora.AudioRoomListener
import com.lorbevia.mangostar.service.lbs.LocationInfo
import com.lorbevia.mangostar.ui.PageRouter
import com.lorbevia.mangostar.ui.audio.dialog.GuestInviteDialog
import com.lorbevia.mangostar.ui.audio.dialog.RoomNoticeDialog
import com.lorbevia.mangostar.ui.base.vb.BaseVBFragment
import com.lorbevia.mangostar.ui.dialog.RoomMoreDialog
import com.lorbevia.mangostar.ui.gift.AudioGiftDialog
import com.lorbevia.mangostar.ui.live.dialog.GamePanelDialog
import com.lorbevia.mangostar.ui.webview.WebViewFragment
import com.lorbevia.mangostar.ui.widget.PartyPkBoardView
import com.lorbevia.mangostar.ui.widget.QuicklySendView
import com.lorbevia.mangostar.ui.widget.live.LiveVideoHost
import com.lorbevia.mangostar.ui.widget.seatview.MultiGiftView
import com.lorbevia.mangostar.util.FragmentUtils
import com.lorbevia.mangostar.util.LiveRouter
import com.lorbevia.mangostar.util.PartyActiveUtil
import com.lorbevia.mangostar.util.ToastUtils
import com.lorbevia.mangostar.vm.AudioViewModel
import com.lorbevia.mangostar.vm.GiftViewModel
import com.lorbevia.mangostar.vm.LiveViewModel
import com.lorbevia.mangostar.vm.MiscViewModel
import com.lorbevia.mangostar.vm.RelationViewModel
import com.lorbevia.mangostar.vm.TaskViewModel
import com.lorbevia.mangostar.vm.UserViewModel
import org.greenrobot.eventbus.EventBus

class AudioFragment2() : BaseVBFragment<FragmentAudio2Binding?>(), AudioRoomListener,
    LiveVideoHost {
    private var anchor: Anchor? = null
    private lateinit var liveViewModel: LiveViewModel
    private lateinit var relationViewModel: RelationViewModel
    private lateinit var userViewModel: UserViewModel
    private lateinit var giftViewModel: GiftViewModel
    private lateinit var audioViewModel: AudioViewModel
    private lateinit var miscViewModel: MiscViewModel
    private lateinit var taskViewModel: TaskViewModel
    private var handler: Handler? = null
    private var webView: WebView? = null
    private var liveEntryData: LiveEntryData? = null
    private var entranceWebView: WebView? = null
    private var partyPkBoardView: PartyPkBoardView? = null
    private var quicklySendView: QuicklySendView? = null
    private var multiGiftView: MultiGiftView? = null
    private var wishListBinding: ViewstubWishListBinding? = null
    private var partyPkBoard: PartyPkBoard? = null
    private var isSeatLocked: Boolean = false
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null

    private val lazyHolder: Lazy<*>

    private var hasEntered: Boolean = false

    private var isReleased: Boolean = false
    private var isTaskPending: Boolean = false

    private val refreshAnchorWhat: Int
    private val roomNoticeWhat: Int
    private val taskWatchWhat: Int
    /**
     * Starts at 0 until a TaskWatch response supplies an interval.
     */
    private var checkStatusDelay: Long = 0L
    private val remainTimeWhat: Int
    private val checkNormalDelay: Long

    private fun showGiftDialog(lowerGift: Boolean = false, animData: String = "live") {
        val roomId = getRoomId()
        val anchorId = getAnchorId()
        val liveId = getAnchorId()
        // The gift count falls back to 1 when the LiveData holds no value yet.
        val count: Int = giftViewModel.getGiftCount().getValue() ?: 1
        val dialog =
            AudioGiftDialog.newInstance(roomId, anchorId, liveId, animData, true, count)
        dialog.setReadyListener { onEmptyAction() }
        dialog.setOnCancelListener { onEmptyDialogAction(it) }
        dialog.show(childFragmentManager, "AudioGiftDialog")
    }

    private fun openGameEntry() {
        val games = liveEntryData?.games
        // With no games nothing opens. Several games open the panel, and exactly one opens its URL
        // directly.
        if (games == null || games.isEmpty()) {
            return
        }
        if (games.size > 1) {
            showGamePanel()
        } else {
            PageRouter.openUrlWithId(
                this,
                games.get(0).mangoUrl, getAnchorId()
            )
        }
    }

    private fun loadFansGroupTask() {
        val fansGroup = anchor!!.userBase.fansGroup
        val clanId = anchor!!.userBase.clanId
        // A user without a fans group sends 0 as the group id.
        val fansGroupId = if (fansGroup != null) fansGroup.fansGroupId else 0L
        taskViewModel.loadTaskWatch(getRoomId(), getAnchorId(), clanId, fansGroupId, isTaskPending)
            .observe(
                this
            ) { resource: ApiResult<*>? ->
                onTaskWatchResult(
                    resource!!
                )
            }
    }

    /**
     * 判断是否需要刷新页面
     */
    private fun refreshIfNeeded() {
        // The host never refreshes here. Other users request party info only while the seat is
        // locked.
        if (isInLive()) {
            return
        }
        if (isSeatLocked) {
            requestPartyInfo()
        }
    }

    private fun checkRtcStatus() {
        audioViewModel.checkRtc(getRoomId())
            .enqueue(object : ApiCallback<ApiResult<*>>() {
                override fun onSucceed(data: ApiResult<*>) {
                    // Only the RTC-not-found code is handled. The host refreshes the anchor
                    // through the handler, other users drop to the audience role, and failures are
                    // ignored.
                    if (data.code == ResultCode.F_RTC_NOT_FOUND) {
                        if (isInLive()) {
                            handler?.sendEmptyMessage(refreshAnchorWhat)
                        } else {
                            AgoraManager.getInstance().setClientRoleAudience()
                        }
                    }
                }

                override fun onFailed(msg: String) {
                }
            })
    }

    private fun showRoomNotice() {
        val dialog = RoomNoticeDialog()
        dialog.isHost = isInLive()
        dialog.liveId = getAnchorId()
        dialog.show(childFragmentManager, "RoomNoticeDialog")
    }

    private fun showMoreDialog() {
        // The host role takes precedence over admin, and admin over user.
        var role: String? = null
        if (isInLive()) {
            role = "host"
        } else if (isSeatLimitReached()) {
            role = "admin"
        } else {
            role = "user"
        }
        val dialog = RoomMoreDialog()

        dialog.setRoomType("party")
        dialog.setUserRole(role)
        dialog.setOnItemSelected { itemId ->
            if (itemId == MoreItemType.MORE_BG.ordinal) {
                showBackgroundDialog()
            } else if (itemId == MoreItemType.MORE_SHARE.ordinal) {
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_SHARE)
                shareRoom()
            } else if (itemId == MoreItemType.MORE_SOUND.ordinal) {
                openSoundSettings()
            } else if (itemId == MoreItemType.MORE_STORE.ordinal) {
                openStorePage()
            } else if (itemId == MoreItemType.MORE_MUSIC.ordinal) {
                refreshRoom()
            } else if (itemId == MoreItemType.MORE_MUTE.ordinal) {
                (SoundSettingRepo.getInstance().soundMute.not()).let {
                    SoundSettingRepo.getInstance().soundMute = it
                    toggleMute()
                }
            } else if (itemId == MoreItemType.MORE_REFRESH.ordinal) {
                refreshFromMenu()
            } else if (itemId == MoreItemType.MORE_SEAT_MODE.ordinal) {
                toggleSeatMode()
            } else if (itemId == MoreItemType.MORE_MINIMIZE.ordinal) {
                minimizeRoom()
            } else if (itemId == MoreItemType.MORE_MSG.ordinal) {
                openMessages()
            }
        }
        dialog.setOnWebOptionSelected {
            openUrl(it.mangoUrl)
        }
        dialog.show(childFragmentManager, "RoomMoreDialog")
    }

    /**
     * Process open room result
     *
     * @param live video live config
     */
    private fun handleLiveEntry(live: Live) {
        // Views are hidden before any gate is checked, including the path where no gate applies.
        setViewsVisible(false)
        // The passphrase takes precedence over both the first-charge page and the price ticket.
        if (live.passphraseOn()) {
            showPwdRequireDialog(live.liveId)
        } else {
            val entryData = this.liveEntryData
            // For a first charge, the pay page is shown in place of the price ticket. The ticket
            // appears only when this is not a first charge.
            if (entryData != null && entryData.isFirstCharge) {
                var url = BaseUrlManager.getH5BaseUrl() + "/modules/firstcharge/pay.html?price=" +
                        live.price
                url = PageRouter.appendH5ParamsWithTid(url, getRoomId())
                val fragment = WebViewFragment.newInstance(url)
                getBinding()?.liveTopLayer?.replaceFragment(fragment)
            } else {
                if (live.priceOn()) {
                    showTicketRequire(TicketType.PRICE)
                }
            }
        }
    }

    private fun fetchLocationAndNearby() {
        val locationInfo: LocationInfo? = LocationRepo().getLocationInfo()
        // A zero latitude or longitude is treated as no fix, and the upload is skipped.
        if (locationInfo != null
            && locationInfo.getLatitude() != 0.0 && locationInfo.getLongitude() != 0.0
        ) {
            liveViewModel.uploadLocation2(
                locationInfo.getCity(),
                locationInfo.getLatitude(),
                locationInfo.getLongitude()
            ).observe(
                this
            ) { data: ApiResult<*>? -> onLocationUploaded(data!!) }
        }
    }

    /**
     * Receive guest invite
     *
     * @param message room message
     */
    private fun handleGuestInvite(message: PayloadWrapper<*>) {
        // An invite with no payload or no user is ignored.
        val payload = message.payload as PartyInvite?
        if (payload != null) {
            val user = payload.user
            if (user != null) {
                val fragment = FragmentUtils.findFragmentByClass(
                    childFragmentManager,
                    GuestInviteDialog::class.java.getName()
                )
                // If an invite dialog is already open, its countdown restarts instead of a second
                // dialog stacking on top.
                if (fragment is GuestInviteDialog) {
                    fragment.restartCountdown()
                } else {
                    // Only the avatar and name are carried into the dialog's user.
                    val userBase = UserBase()
                    userBase.avatar = user.avatar
                    userBase.name = user.name
                    showGuestInviteDialog(userBase)
                }
            }
        }
    }

    /**
     * 释放资源
     */
    private fun releaseResources2() {
        // Event delivery and queued handler messages, including task polling, are stopped first,
        // so nothing runs against the views released below.
        EventBus.getDefault().unregister(this)
        handler?.removeCallbacksAndMessages(null)
        FragmentUtils.dismissAllDialogs(childFragmentManager)

        // 停止活跃任务
        PartyActiveUtil.stopRepeatRecord()
        // 要重置网络监听器
        NetworkStateLiveData.getInstance().reset()
        // 重置礼物数量
        giftViewModel.getGiftCount().setValue(1)
        observePartyWaiting()

        // While the room stays active, the IM session, Agora engine and live route are kept. Only
        // view state is torn down.
        if (!audioViewModel.isRoomActive) {
            releaseLiveSessionState()
            // 释放声网
            if (AgoraManager.isInitialized()) {
                // The listener is removed before release so this fragment gets no further engine
                // callbacks.
                AgoraManager.getInstance().removeEventListener(this)
                AgoraManager.getInstance().release()
            }
            LiveRouter.exitLive(getRoomId())
        }
        // 释放对象
        partyPkBoard = null
        getBinding()?.liveAnimLayer?.onPause()
        getBinding()?.liveTopLayer?.release()
        getBinding()?.pubView?.clearAll()
        getBinding()?.banner?.setDatas(null)
        getBinding()?.banner?.stop()
        getBinding()?.svgaImage?.let { releaseSvga(it) }
        getBinding()?.svgaImage3?.let { releaseSvga(it) }
        getBinding()?.svgaImage2?.let { releaseSvga(it) }
        // Loading an empty page replaces whatever content the web views were running.
        webView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        entranceWebView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)

        wishListBinding?.getRoot()?.setVisibility(View.GONE)
        wishListBinding?.bulletinView?.stopRotation()
        wishListBinding?.bulletinView?.clearBulletins()

        quicklySendView?.release()
        quicklySendView?.setVisibility(View.GONE)
        multiGiftView?.clearLists()

        getBinding()?.audioSeatView?.clearSeats()

        // Shared room state is reset last, after every view holding it has been cleared.
        audioViewModel.reset()
        clearRoomState()
    }

    private fun onUserQueryResult(resource: ApiResult<*>) {
        if (resource.isSuccess) {
            cancelLoading()
            ToastUtils.showShortToast(getContext(), getString(R.string.fetch_succ))
        } else {
            // Failures pass the server message to the loading indicator instead of showing a
            // toast.
            cancelLoading(false, resource.message, false)
        }
    }

    private fun requestUserInfo(user: UserBase, uid: String) {
        showLoading()
        miscViewModel.reportChat2(user.uid, uid)
            .observe(
                this
            ) { data: ApiResult<*>? -> onUserQueryResult(data!!) }
    }

    private fun showGamePanel() {
        val roomId: Long = getRoomId()
        val anchorId: Long = getAnchorId()
        val games = liveEntryData?.games
        GamePanelDialog.newInstance(roomId, anchorId, games as ArrayList<Banner?>?, null)
            .show(childFragmentManager, "gamePanelDialog")
    }

    private fun setSeatState(seat: Int) {
        showLoading()
        audioViewModel.setSeatState(getRoomId(), true, seat)
            .observe(
                this
            ) { data: ApiResult<*>? -> onSeatUpdateResult(data!!) }
    }

    private fun onSeatUpdateResult(data: ApiResult<*>) {
        cancelLoading()
        if (!data.isSuccess) {
            ToastUtils.showShortToast(data.getMessage())
        }
    }

    private fun leaveRoom(close: Boolean = false) {
        // Show progress dialog
        showLoading()
        val manager = AgoraManager.getInstance()
        // The role drops to audience before the exit request and is not restored if the request
        // fails.
        manager.setClientRoleAudience()
        audioViewModel.exitRoom(getRoomId())
            .observe(this) { data: ApiResult<*>? ->
                onLeaveResult(close, data!!)
            }
    }

    private fun onLeaveResult(needClose: Boolean, result: ApiResult<*>) {
        cancelLoading()
        // The activity finishes only on a successful exit when closing was requested. On failure
        // the user stays in the room and sees the server message.
        if (result.isSuccess) {
            if (needClose) {
                val activity: Activity? = getActivity()
                if (activity != null) {
                    activity.finish()
                }
            } else {
                dismissLoading()
            }
        } else {
            ToastUtils.showShortToast(result.getMessage())
        }
    }

    private fun onSeatMicOff(seat: Int) {
        getBinding()?.audioSeatView?.setUserOnline(false, seat)
    }

    private fun onSeatMicOn(seat: Int) {
        getBinding()?.audioSeatView?.setUserOnline(true, seat)
    }

    private fun releaseLiveSessionState() {
        ImSyncHelper.releaseLiveSession(getAnchorId())
    }

    private fun onRoomInfoResult(resource: ApiResult<*>) {
        if (resource.isSuccess) {
            cancelLoading()
        } else {
            // On failure, the loading indicator is cancelled with the server message and then
            // dismissed as well.
            cancelLoading(false, resource.message)
            dismissLoading()
        }
    }

    private fun fetchRoomInfo() {
        audioViewModel.loadRoomInfo(getRoomId()).observe(this) { data: ApiResult<*>? ->
            onRoomInfoResult(data!!)
        }
    }

    private fun onTaskWatchResult(resource: ApiResult<*>) {
        if (resource.isSuccess) {
            // The pending flag is cleared only after a successful response, so retries after a
            // failure still send it.
            isTaskPending = false
            val taskWatch = resource.data as TaskWatch?
            if (taskWatch == null) {
                return
            }
            // The task interval is multiplied by 1000 to give Handler milliseconds, so an interval
            // of 30 becomes a 30000 ms delay.
            checkStatusDelay = taskWatch.interval * 1000L
        }
        // A failed call reschedules with the last stored delay. Before any success that delay is
        // 0, so the retry is immediate. A successful call with no TaskWatch returns above and
        // stops the polling loop.
        handler?.sendEmptyMessageDelayed(
            taskWatchWhat, checkStatusDelay
        )
    }
}
