package com.lorbevia.mangostar.ui.audio.fragment

import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProviders
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.analytics.AnalyticsManager
import com.lorbevia.mangostar.analytics.UiEvent
import com.lorbevia.mangostar.data.im.payload.PayloadType
import com.lorbevia.mangostar.data.im.payload.PayloadWrapper
import com.lorbevia.mangostar.data.im.payload.audio.AudioNotify
import com.lorbevia.mangostar.data.im.payload.live.LiveAudience
import com.lorbevia.mangostar.data.im.payload.live.LiveNotification
import com.lorbevia.mangostar.data.model.Anchor
import com.lorbevia.mangostar.data.model.LiveEntryData
import com.lorbevia.mangostar.data.model.PartyPkState
import com.lorbevia.mangostar.data.model.PartySeat
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager
import com.lorbevia.mangostar.data.repository.NewFunctionRepo
import com.lorbevia.mangostar.data.repository.SoundSettingRepo
import com.lorbevia.mangostar.databinding.FragmentAudio2Binding
import com.lorbevia.mangostar.agora.AgoraManager
import com.lorbevia.mangostar.agora.AudioRoomListener
import com.lorbevia.mangostar.toPixels
import com.lorbevia.mangostar.ui.PageRouter
import com.lorbevia.mangostar.ui.audio.dialog.PartySeatSettingDialog
import com.lorbevia.mangostar.ui.audio.dialog.SeatManageDialog
import com.lorbevia.mangostar.ui.base.vb.BaseVBFragment
import com.lorbevia.mangostar.ui.js.JsAndroidBridge
import com.lorbevia.mangostar.ui.live.dialog.AudienceDialog
import com.lorbevia.mangostar.ui.webview.WebViewDialog
import com.lorbevia.mangostar.ui.webview.WebViewHelper
import com.lorbevia.mangostar.ui.widget.AudioRoomGuiView
import com.lorbevia.mangostar.ui.widget.live.LiveVideoHost
import com.lorbevia.mangostar.util.ClickGuard
import com.lorbevia.mangostar.util.FragmentUtils
import com.lorbevia.mangostar.util.PermissionUtils
import com.lorbevia.mangostar.util.ToastUtils
import com.lorbevia.mangostar.vm.AudioViewModel
import com.lorbevia.mangostar.vm.FansClubViewModel
import com.lorbevia.mangostar.vm.GiftViewModel
import com.lorbevia.mangostar.vm.LiveViewModel
import com.lorbevia.mangostar.vm.MiscViewModel
import com.lorbevia.mangostar.vm.RelationViewModel
import com.lorbevia.mangostar.vm.TaskViewModel
import com.lorbevia.mangostar.vm.UserViewModel
import com.lorbevia.mangostar.vm.WishListViewModel
import io.agora.rtc2.IRtcEngineEventHandler

// This file is one section of the AudioFragment2 class, the audio room screen. This section covers
// view model setup, seat management, guides, notifications, web panels and the host-center view.
// Members used here and declared in other sections:
// private fun kickSeat(i1: Int)
// private fun loadSeatList(z1: Boolean)
// private fun initAudioRoomView()
// private fun loadSeatPage(i1: Int)
// private fun isPartying(): Boolean
// private fun updateMicState(z1: Boolean)
// private fun updatePartyRequestView(state: PartyRequestState)
// private fun observePartyWaiting()
// private fun updatePkState(state: PartyPkState)
// private fun onSeatManageKick(i1: Int, dialog: SeatManageDialog, view: View)
// private fun onSeatManageLeave(dialog: SeatManageDialog, view: View)
// private fun onSeatManageCancel(dialog: SeatManageDialog, view: View)
// private fun openWebDialog(url: String, from: LiveRouterFrom? = null)
// private fun currentRoomId(): Long
// private fun currentAudioConfig(): AudioConfig?
// private fun createWebViewClient()
// private fun leaveSeat(z1: Boolean = ...)
// private fun showGiftPanel(z1: Boolean = ..., s1: String? = ...)
// private fun onSecretStateChanged(state: LiveSecretState)
// private fun goOnSeat()
// override fun getRoomId(): Long
// override fun isInLive(): Boolean
class AudioFragment2 : BaseVBFragment<FragmentAudio2Binding>(), AudioRoomListener, LiveVideoHost {

    private var liveEntryData: LiveEntryData? = null
    private var anchor: Anchor? = null
    private lateinit var audioPermission: ActivityResultLauncher<Array<String>>
    private lateinit var liveViewModel: LiveViewModel
    private lateinit var relationViewModel: RelationViewModel
    private lateinit var userViewModel: UserViewModel
    private lateinit var wishListViewModel: WishListViewModel
    private lateinit var giftViewModel: GiftViewModel
    private lateinit var audioViewModel: AudioViewModel
    private lateinit var miscViewModel: MiscViewModel
    private lateinit var taskViewModel: TaskViewModel
    private lateinit var fansClubViewModel: FansClubViewModel
    private var handler: Handler? = null
    private var webView: WebView? = null
    private var overlayWebView: WebView? = null
    private var audioRoomGuiView: AudioRoomGuiView? = null
    private var hostCenterView: LinearLayoutCompat? = null
    private var joinSeatAfterPermission: Boolean = false
    private var maxPosition: Int = 0

    private fun showGuideIfNeeded() {
        if (binding == null) return
        val repo = NewFunctionRepo()
        // In a live, the room info guide takes precedence and the seat and join guides are
        // skipped.
        if (isInLive() && repo.roomInfoSetting) {
            initAudioRoomView()
            audioRoomGuiView?.showRoomInfoGuide()
            return
        }
        if (!isInLive() && (repo.clickSeatGuide || repo.clickJoinGuide)) {
            initAudioRoomView()
            // Out of a live, the seat guide wins over the join guide when both flags are set.
            if (repo.clickSeatGuide) {
                // Posted so the seat views are laid out and their width, height and window
                // position are known.
                binding!!.audioSeatView.post {
                    // Point the guide at the centre of the last seat
                    val index = binding!!.audioSeatView.seatDataList.size - 1
                    // An empty seat list gives index -1. A null view skips the guide.
                    val view = binding!!.audioSeatView.getSeatView(index) ?: return@post
                    val location = intArrayOf(0, 0)
                    view.getLocationInWindow(location)
                    // Example: a seat at window (100, 400) sized 80x80 gives the point (140, 440).
                    audioRoomGuiView?.showSeatGuide(
                        location[0] + view.width / 2, location[1] + view.height / 2
                    )
                }
            } else {
                audioRoomGuiView?.showJoinGuide()
            }
        }
    }

    private fun showAudioNotify() {
        // With no audio config, no notice is added.
        val config = currentAudioConfig() ?: return
        val wrapper = PayloadWrapper<AudioNotify>()
        val notify = AudioNotify()
        notify.html = config.notify
        wrapper.payloadType = PayloadType.LIVE_NOTIFY_TIPS
        wrapper.payload = notify
        binding?.pubView?.addMessage(wrapper)
    }

    private fun observeRoomInfo(roomId: Long) {
        audioViewModel.getRoomInfo(roomId).observe(this) { response ->
            if (!response.isSuccess) ToastUtils.showShortToast(response.message)
        }
    }

    private fun onGiftButtonClick(view: View) {
        showGiftPanel()
        AnalyticsManager.getInstance().track(UiEvent.LIVE_ROOM_GIFT_PANEL)
    }

    private fun adjustRewardLayoutMargin() {
        if (binding?.pubView != null) {
            // Example: a pubView 600 px tall with toPixels(30) = 90 gives 510. Before layout, the
            // height is 0 and the margin becomes negative.
            val margin = binding!!.pubView.height - toPixels(30)
            binding!!.animLayer.setRewardLayoutMarginBottom(margin)
        }
    }

    private fun applySoundMute() {
        // One value drives both playback and mixing volume, so mute silences both and unmute
        // restores both to 100.
        val volume = if (SoundSettingRepo.getInstance().soundMute) 0 else 100
        AgoraManager.getInstance().setPlaybackVolume(volume)
        AgoraManager.getInstance().setMixingVolume(volume)
    }

    private fun showSeatManageDialog(seatLocked: Boolean, position: Int) {
        val dialog = SeatManageDialog.newInstance(seatLocked, isInLive())
        // Each seat action dismisses with dismissAllowingStateLoss, which avoids the exception
        // dismiss() throws after state is saved.
        dialog.setOnKickSeatListener { view ->
            kickSeat(position)
            dialog.dismissAllowingStateLoss()
        }
        dialog.setOnSeatPageListener { view ->
            loadSeatPage(position)
            dialog.dismissAllowingStateLoss()
        }
        dialog.setOnSeatListListener { view ->
            loadSeatList(false)
            dialog.dismissAllowingStateLoss()
        }
        dialog.setOnKickUserListener { view -> onSeatManageKick(position, dialog, view) }
        dialog.setOnLeaveListener { view -> onSeatManageLeave(dialog, view) }
        dialog.setOnCancelClickListener { view -> onSeatManageCancel(dialog, view) }
        dialog.show(childFragmentManager, "SeatManageDialog")
    }

    private fun onPubViewUrlClick(url: String) {
        // Ignores repeated taps that ClickGuard counts as too fast.
        if (ClickGuard.isFastDoubleClick(binding!!.pubView)) return
        openWebDialog(url)
    }

    private fun syncSeatList() {
        val seatDataList = binding!!.audioSeatView.seatDataList
        (audioViewModel.seatList as UnPeekLiveData<List<PartySeat>>).postValue(seatDataList)
        val giftSelectedMap = audioViewModel.giftSelectedMap
        // Re-map selected gift targets to their current seat index; drop users no longer seated
        val iterator = giftSelectedMap.entries.iterator()
        // The explicit iterator is what allows iterator.remove() while walking the map. Removing
        // through the map itself inside this loop would throw ConcurrentModificationException.
        while (iterator.hasNext()) {
            val entry = iterator.next()
            var found = false
            for ((index, seat) in seatDataList.withIndex()) {
                if (seat.user?.uid == entry.key) {
                    // setValue rewrites the value in place and keeps the uid key. For example, a
                    // selected uid now sitting in the third seat maps to 2.
                    entry.setValue(index)
                    found = true
                    break
                }
            }
            if (!found) {
                iterator.remove()
            }
        }
    }

    private fun showSweetAnim(wrapper: PayloadWrapper<*>) {
        val notification = wrapper.payload as LiveNotification
        // The payload is mutated, so anything else holding this wrapper sees action "sweet" too.
        notification.action = "sweet"
        binding?.animLayer?.showNotification(notification)
    }

    private fun initHostCenterView() {
        // Keeps the stub from being inflated and the click listener from being set more than once.
        if (hostCenterView != null) return
        val view = binding?.hostCenterStub?.inflate()
        hostCenterView = view as LinearLayoutCompat
        hostCenterView!!.setOnClickListener {
            WebViewDialog.newInstance(
                PageRouter.addRoomParam(
                    BaseUrlManager.getH5BaseUrl() + "/modules/liveCenter/index.html?type=party", getRoomId()
                ), false, true
            ).show(childFragmentManager, "audio_host_center_dialog")
        }
    }

    private fun showPartySeatSetting(position: Int) {
        // Changing the seat count is refused while a PK is in any state other than NONE.
        if (audioViewModel.partyPkState.value != PartyPkState.NONE) {
            ToastUtils.showShortToast(getString(R.string.audio_room_no_party_room_tip))
            return
        }
        // The loading overlay can't be cancelled, so the user waits for the server reply.
        showLoading(cancelable = false)
        audioViewModel.changeSeatNum(getRoomId(), position).observe(this) { response ->
            cancelLoading()
            if (!response.isSuccess) {
                ToastUtils.showShortToast(response.message)
            } else {
                // maxPosition changes only after the server accepts the new seat count. On failure
                // the setting dialog stays open.
                this.maxPosition = position
                FragmentUtils.dismissDialogsByClass(
                    childFragmentManager, PartySeatSettingDialog::class.java.name
                )
            }
        }
    }

    private fun updateAudienceCount(wrapper: PayloadWrapper<*>) {
        val audience = wrapper.payload as LiveAudience
        // This stored count is what showAudienceDialog later passes on. Nothing is stored if any
        // link in the chain is null.
        liveEntryData?.liveFull?.live?.audienceCount = audience.count
    }

    private fun showSweetAnimAndMessage(wrapper: PayloadWrapper<*>) {
        val notification = wrapper.payload as LiveNotification
        // The same mutated wrapper is also added to the public message list.
        notification.action = "sweet"
        binding?.animLayer?.showNotification(notification)
        binding?.pubView?.addMessage(wrapper)
    }

    private fun showOverlayWeb(url: String?) {
        // An empty url hides the overlay web view
        if (url.isNullOrEmpty()) {
            overlayWebView?.visibility = View.GONE
        } else {
            // Built lazily on the first non-empty url. Later calls reuse the same WebView and its
            // bridge.
            if (overlayWebView == null) {
                val view = binding!!.webViewStub.inflate()
                overlayWebView = view as WebView
                // Colour 0 is fully transparent, so the room shows through the page.
                overlayWebView!!.setBackgroundColor(0)
                // Pages reach the bridge under the name "JsAndroid".
                overlayWebView!!.addJavascriptInterface(JsAndroidBridge(activity), "JsAndroid")
                overlayWebView!!.webViewClient = createWebViewClient()
                WebViewHelper.initSettings(overlayWebView)
            }
            overlayWebView!!.visibility = View.VISIBLE
            val fullUrl = PageRouter.addCommonParams(url, currentRoomId())
            // Loads on every call, so showing the same url again reloads it.
            overlayWebView!!.loadUrl(fullUrl)
        }
    }

    private fun initViewModels() {
        // LiveViewModel and AudioViewModel are scoped to the activity, so other fragments of the
        // same activity share their state. The rest are scoped to this fragment.
        liveViewModel = ViewModelProviders.of(requireActivity()).get(LiveViewModel::class.java)
        liveViewModel.getSecretState().observe(this) { state -> onSecretStateChanged(state) }
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel::class.java)
        userViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
        wishListViewModel = ViewModelProviders.of(this).get(WishListViewModel::class.java)
        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel::class.java)
        miscViewModel = ViewModelProviders.of(this).get(MiscViewModel::class.java)
        taskViewModel = ViewModelProviders.of(this).get(TaskViewModel::class.java)
        fansClubViewModel = ViewModelProviders.of(this).get(FansClubViewModel::class.java)
        audioViewModel = ViewModelProviders.of(requireActivity()).get(AudioViewModel::class.java)
        audioViewModel.partyRequestState.observe(this) { state -> updatePartyRequestView(state) }
        audioViewModel.partyPkState.observe(this) { state -> updatePkState(state) }
        // micState and selfMicState both drive updateMicState, so whichever emits last sets the
        // shown state.
        audioViewModel.micState.observe(this) { on -> updateMicState(on) }
        audioViewModel.selfMicState.observe(this) { on -> updateMicState(on) }
        audioViewModel.seatAction.observe(this) { action ->
            when (action) {
                -2 -> observePartyWaiting()
                -3 -> leaveSeat()
                else -> if (isPartying()) {
                    // While partying, the seat is taken without asking for audio permission first.
                    goOnSeat()
                } else {
                    // Records that this permission request came from a seat action, before the
                    // system permission prompt is launched.
                    joinSeatAfterPermission = true
                    requestAudioPermission()
                }
            }
        }
    }

    private fun showAudienceDialog() {
        val dialog = AudienceDialog()
        dialog.setInLive(isInLive())
        dialog.setRoomId(getRoomId())
        dialog.setCurrentRoomId(currentRoomId())
        // Missing entry data falls back to 0 audience and 0 admin limit.
        dialog.setAudienceCount(liveEntryData?.liveFull?.live?.audienceCount ?: 0L)
        dialog.setAdminLimit(liveEntryData?.liveFull?.liveDetail?.adminLimit ?: 0)
        dialog.show(childFragmentManager, "audienceDialog")
        AnalyticsManager.getInstance().track(UiEvent.LIVE_ROOM_AUDIENCE)
    }

    private fun showPopUrl(wrapper: PayloadWrapper<*>) {
        val notification = wrapper.payload as LiveNotification
        // Notifications without a popUrl open no popup.
        if (!TextUtils.isEmpty(notification.popUrl)) {
            PageRouter.showPopup(this, notification.popUrl, currentRoomId())
        }
    }

    private fun syncPartyPkState() {
        val config = currentAudioConfig() ?: return
        // isPartyPk wins over battleOn. If neither holds, partyPkState is left as it was.
        if (config.isPartyPk) {
            binding!!.audioSeatView.setHostPkPosition(config.battleJoin)
            audioViewModel.partyPkState.postValue(PartyPkState.PK)
        } else if (config.battleOn == 1) {
            binding!!.audioSeatView.setHostPkPosition(config.battleJoin)
            audioViewModel.partyPkState.postValue(PartyPkState.PREPARE)
        }
    }

    private fun requestAudioPermission() {
        val permissions = PermissionUtils.audioPermissions()
        audioPermission.launch(permissions)
    }

    private fun onAudioVolumeIndication(infos: Array<IRtcEngineEventHandler.AudioVolumeInfo>?) {
        binding?.audioSeatView?.updateVolume(infos)
    }

    private fun openCheckIn() {
        PageRouter.openPage(
            requireActivity(), this,
            BaseUrlManager.getH5BaseUrl() + "/modules/checkin/index.html?tb=daily", currentRoomId()
        )
    }
}
