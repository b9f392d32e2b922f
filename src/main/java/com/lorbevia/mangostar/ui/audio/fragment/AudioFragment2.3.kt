package com.lorbevia.mangostar.ui.audio.fragment

import android.os.Handler
import android.view.View
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.agora.AgoraManager
import com.lorbevia.mangostar.agora.AudioRoomListener
import com.lorbevia.mangostar.analytics.AnalyticsManager
import com.lorbevia.mangostar.analytics.UiEvent
import com.lorbevia.mangostar.data.im.payload.Onoff
import com.lorbevia.mangostar.data.im.payload.PayloadWrapper
import com.lorbevia.mangostar.data.im.payload.audio.PartyPkBoard
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveHello
import com.lorbevia.mangostar.data.im.payload.live.LiveEmoji
import com.lorbevia.mangostar.data.model.Banner
import com.lorbevia.mangostar.data.model.LiveEntryData
import com.lorbevia.mangostar.data.model.PartyPkState
import com.lorbevia.mangostar.data.model.PartyRequestState
import com.lorbevia.mangostar.data.model.PartySeat
import com.lorbevia.mangostar.data.model.UserBase
import com.lorbevia.mangostar.databinding.FragmentAudio2Binding
import com.lorbevia.mangostar.network.api.request.ApiResult
import com.lorbevia.mangostar.loader.image.ImageLoader2
import com.lorbevia.mangostar.loadSvga
import com.lorbevia.mangostar.releaseSvga
import com.lorbevia.mangostar.ui.PageRouter
import com.lorbevia.mangostar.ui.audio.dialog.AudioApplyDialog
import com.lorbevia.mangostar.ui.audio.dialog.AudioRoomInfoDialog
import com.lorbevia.mangostar.ui.base.vb.BaseVBFragment
import com.lorbevia.mangostar.ui.gift.AudioGiftDialog
import com.lorbevia.mangostar.ui.js.JsAndroidBridge
import com.lorbevia.mangostar.ui.live.dialog.LiveRemindDialog
import com.lorbevia.mangostar.ui.live.dialog.RoomInputDialog
import com.lorbevia.mangostar.ui.live.dialog.SuperMangoHelpDialog
import com.lorbevia.mangostar.ui.me.vip.VipNewActivity
import com.lorbevia.mangostar.ui.webview.WebViewHelper
import com.lorbevia.mangostar.ui.widget.ConfirmDialog
import com.lorbevia.mangostar.ui.widget.PartyPkBoardView
import com.lorbevia.mangostar.ui.widget.PartyPkResultView
import com.lorbevia.mangostar.ui.widget.banner.HybridBannerItem
import com.lorbevia.mangostar.ui.widget.live.LiveVideoHost
import com.lorbevia.mangostar.util.ClickGuard
import com.lorbevia.mangostar.util.FragmentUtils
import com.lorbevia.mangostar.util.ToastUtils
import com.lorbevia.mangostar.vm.AudioViewModel
import com.lorbevia.mangostar.vm.GiftViewModel
import com.lorbevia.mangostar.vm.RelationViewModel
import com.lorbevia.mangostar.vm.UserViewModel
import com.lorbevia.mangostar.vm.WishListViewModel

class AudioFragment2 : BaseVBFragment<FragmentAudio2Binding>(), AudioRoomListener,
    LiveVideoHost {

    private var webView: WebView? = null
    private var partyPkBoardView: PartyPkBoardView? = null
    private var partyPkResultView: PartyPkResultView? = null
    private var partyPkBoard: PartyPkBoard? = null

    private val guestCount: Int

    private val partyRequestWhat: Int

    private val seatCount: Int

    private val refreshWhat: Int

    private val liveId: Long

    private val userId: Long

    private var disabled: Boolean = false
    private var liveEntryData: LiveEntryData? = null
    private lateinit var audioViewModel: AudioViewModel
    private var giftViewModel: GiftViewModel? = null
    private var wishListViewModel: WishListViewModel? = null
    private var userViewModel: UserViewModel? = null
    private var relationViewModel: RelationViewModel? = null
    private var handler: Handler? = null

    private fun updateBanners() {
        val banners = liveEntryData?.banners
        if (banners.isNullOrEmpty()) {
            binding!!.banner.visibility = View.GONE
            return
        }
        binding!!.banner.let {
            // The adapter, cache size and listener are set only on the first non-empty call. Later
            // calls only swap the data, so the cache size stays at the first list's size.
            if (it.adapter == null) {
                it.visibility = View.VISIBLE
                it.setAdapter(getBannerAdapter())
                it.setItemViewCacheSize(banners.size)
                it.setOnBannerListener { _, pos ->
                    if (ClickGuard.isFastDoubleClick(it)) {
                        return@setOnBannerListener
                    }
                    // Reads liveEntryData when the click happens, not the list captured when the
                    // listener was set, so taps follow the latest banners.
                    openBannerUrl(liveEntryData?.banners?.get(pos)?.mangoUrl.orEmpty())
                }
            }

            val datas = mutableListOf<HybridBannerItem>()
            for (banner in banners) {
                datas.add(
                    HybridBannerItem(
                        if (banner.type == Banner.BANNER_IMAGE)
                            HybridBannerItem.HybridBannerType.HYBRID_BANNER_IMAGE
                        else HybridBannerItem.HybridBannerType.HYBRID_BANNER_WEB_VIEW,
                        banner.imgUrl
                    )
                )
            }
            it.setDatas(datas)
            it.start()
        }
    }

    private fun updateDiamondChest() {
        val diamondChest = liveEntryData?.diamondChest
        if (diamondChest == null) {
            webView?.visibility = View.GONE
        } else {
            // The stub can be inflated only once; later calls reuse the inflated WebView and only
            // toggle visibility and reload.
            if (webView == null) {
                webView = binding!!.stubFirst.inflate() as WebView
                // A color of 0 is fully transparent, so the room shows through the page.
                webView!!.setBackgroundColor(0)
                webView!!.addJavascriptInterface(
                    JsAndroidBridge(activity),
                    "JsAndroid"
                )
                webView!!.webViewClient = createWebViewClient()
                WebViewHelper.initSettings(webView)
            }
            webView!!.visibility = View.VISIBLE
            // The page is reloaded on every call with a visible chest, even if the URL has not
            // changed.
            val url = PageRouter.appendH5ParamsWithTid(liveEntryData!!.diamondChest.jumpUrl, getTid())
            webView!!.loadUrl(url)
        }
    }

    private fun updateGameEntry() {
        val games = liveEntryData?.games
        binding?.svgaImage?.let {
            if (games.isNullOrEmpty()) {
                it.releaseSvga()
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE

                // One game shows its static image; two or more show the shared animation. The
                // animation is released first so it cannot keep drawing over the image.
                if (games.size == 1) {
                    it.releaseSvga()
                    ImageLoader2.loadImage(requireContext(), games[0].imgUrl, 0, 0, it)
                } else {
                    it.loadSvga("svga/mango_play.svga")
                }
            }
        }
    }

    private fun showEmojiOnSeat(wrapper: PayloadWrapper<*>) {
        // Throws ClassCastException if the payload is not a LiveEmoji.
        val liveEmoji = wrapper.payload as LiveEmoji
        binding?.pubView?.addPayload(wrapper)
        binding?.audioSeatView?.showEmoji(liveEmoji, liveEmoji.user.uid)
    }

    private fun cancelPartyRequest() {
        // Only a request in WAITING state is cancelled; in any other state nothing is sent.
        if (audioViewModel.partyRequestState.value == PartyRequestState.WAITING) {
            audioViewModel.cancelRequest(getRoomId()).observe(this) { onPartyRequestResult(it) }
        }
    }

    private fun onPartyRequestResult(result: ApiResult<*>) {
        if (result.isSuccess) {
            clearPartyRequest()
        } else {
            ToastUtils.showShortToast(result.message)
        }
    }

    private fun clearPartyRequest() {
        // postValue applies the state later on the main thread. The pending partyRequestWhat
        // messages are removed right away, so none of them runs after the request is cleared.
        audioViewModel.partyRequestState.postValue(PartyRequestState.NONE)
        handler?.removeMessages(partyRequestWhat)
    }

    private fun handleHeartbeatResponse(response: ApiResult<*>) {
        // Success drops any queued refresh; failure asks for a refresh at once instead of waiting.
        if (response.isSuccess) {
            handler?.removeMessages(refreshWhat)
        } else {
            handler?.sendEmptyMessage(refreshWhat)
        }
    }

    private fun postFrameUpdate() {
        binding?.pubView?.let {
            // Posting defers the margin change until pubView has been laid out.
            it.post { adjustRewardLayoutMargin() }
        }
    }

    private fun isPartying(): Boolean {
        return audioViewModel.partyRequestState.value == PartyRequestState.PARTYING
    }

    private fun isNoDialogShowing(): Boolean {
        val giftShowing = FragmentUtils.isDialogShowing(childFragmentManager, AudioGiftDialog::class.java.name)
        val inputShowing = FragmentUtils.isDialogShowing(childFragmentManager, RoomInputDialog::class.java.name)
        return !giftShowing && !inputShowing
    }

    private fun updateRequestButtonText(state: PartyRequestState) {
        binding?.let {
            // Branches are checked in order: being in live comes first, then the seat limit, then
            // the request state. disabled is only ever reset to false here.
            if (isInLive()) {
                it.linearLayout3.setBackgroundResource(R.drawable.ellipse_5_3_radius30)
                it.svgaImage4.releaseSvga()
                it.svgaImage4.setImageResource(R.drawable.ic_mic_on)
                it.textView3.setText(R.string.guanliyuanxiamai)
                it.imageView3.visibility = View.VISIBLE
                disabled = false
                requestAudioPermission()
            } else if (isSeatLimitReached()) {
                it.linearLayout3.setBackgroundResource(R.drawable.ellipse_5_3_radius30)
                it.svgaImage4.releaseSvga()
                it.svgaImage4.setImageResource(R.drawable.ic_mic_on)
                it.textView3.setText(R.string.guanliyuanxiamai)
                // Under the seat limit, the mic toggle shows only to a user who is already on a
                // seat.
                if (state == PartyRequestState.PARTYING) {
                    it.imageView3.visibility = View.VISIBLE
                    disabled = false
                } else {
                    it.imageView3.visibility = View.GONE
                }
            } else {
                it.textView2.visibility = View.GONE

                when (state) {
                    PartyRequestState.NONE -> {
                        it.linearLayout3.setBackgroundResource(R.drawable.shape_party_request)
                        it.svgaImage4.releaseSvga()
                        it.svgaImage4.setImageResource(R.drawable.ic_mic_on)
                        it.textView3.setText(R.string.shengqingshangmai)
                        it.imageView3.visibility = View.GONE
                    }

                    PartyRequestState.WAITING -> {
                        it.linearLayout3.setBackgroundResource(R.drawable.ellipse_5_3_radius30)
                        it.textView3.setText(R.string.dengdai00s)
                        it.svgaImage4.loadSvga("svga/waiting.svga")
                        it.imageView3.visibility = View.GONE
                    }

                    PartyRequestState.PARTYING -> {
                        it.linearLayout3.setBackgroundResource(R.drawable.ellipse_5_3_radius30)
                        it.svgaImage4.releaseSvga()
                        it.svgaImage4.setImageResource(R.drawable.ic_mic_off)
                        it.textView3.setText(R.string.guanbimaikefeng)
                        it.imageView3.visibility = View.VISIBLE
                        disabled = false
                    }

                    else -> {
                    }
                }
            }
        }
    }

    // Either mute flag silences the local recording and marks the mic button as selected
    private fun updateMicState(state: Boolean) {
        val muted = audioViewModel.micMuted.value == true || audioViewModel.micLocked.value == true
        AgoraManager.instance.adjustRecordingVolume(if (!muted) 100 else 0)
        binding?.imageView3?.isSelected = muted
    }

    private fun onGiftPanelClick() {
        showGiftDialog()
        AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_GIFT_PANEL)
    }

    private fun updatePkState(currentPkState: PartyPkState) {
        if (binding == null) {
            return
        }

        when (currentPkState) {
            PartyPkState.NONE -> {
                partyPkBoardView?.dismiss()
                partyPkResultView?.reset()
                // setPkState is skipped while the seat adapter is not ready.
                if (binding!!.audioSeatView.isAdapterReady) {
                    binding!!.audioSeatView.setPkState(false)
                }
                audioViewModel.layoutMode.value = 1

                binding!!.pubView.let {
                    val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
                    // pubView is put back below the seat view only if it was anchored elsewhere.
                    if (layoutParams.topToBottom != binding!!.audioSeatView.id) {
                        layoutParams.topToBottom = binding!!.audioSeatView.id
                    }
                }
            }

            PartyPkState.PREPARE -> showPartyPkBoard()

            PartyPkState.PK -> {
                showPartyPkBoard()
                // With no config or a non-positive countdown, the board is shown but no timer
                // starts and the board data is not bound.
                val audioConfig = getAudioConfig() ?: return
                if (audioConfig.countdown <= 0L) {
                    return
                }
                partyPkBoardView?.setPkTime(audioConfig.countdown)
                partyPkBoardView?.startCountdown()
                partyPkBoardView?.bindBoard(partyPkBoard)
            }

            else -> {
            }
        }
    }

    private fun onManagerOnoffChanged(liveCmd: PayloadWrapper<*>) {
        // Manager changes are ignored while this user is in live.
        if (isInLive()) {
            return
        }

        val payload = liveCmd.payload as Onoff
        // The cached manager flag is updated so later reads of liveEntryData see the new role.
        liveEntryData?.liveFull?.liveDetail?.partyDetail?.isManager = payload.isOn
        if (audioViewModel.partyPkState.value == PartyPkState.PREPARE && partyPkBoardView != null) {
            if (payload.isOn) {
                partyPkBoardView!!.showActive()
            } else {
                partyPkBoardView!!.showStandby()
            }
        }

        if (payload.isOn) {
            ToastUtils.showShortToast(R.string.shezhiguanliyuan)
        }
        // Assumes partyRequestState always holds a value here; a null value throws.
        updateRequestButtonText(audioViewModel.partyRequestState.value!!)

        // The room info and apply dialogs are closed on every change, whether the flag turned on
        // or off.
        FragmentUtils.dismissDialogsByClass(
            childFragmentManager,
            AudioRoomInfoDialog::class.java.name,
            AudioApplyDialog::class.java.name
        )
    }

    private fun showLiveRemindLevelDialog() {
        val confirmDialog = ConfirmDialog.newInstance(true)
        confirmDialog.setMessage(getString(R.string.dengjidadaoji))
        confirmDialog.setOkClickListener {
            // Both buttons only dismiss. dismissAllowingStateLoss avoids the exception thrown when
            // dismissing after the state is saved.
            confirmDialog.dismissAllowingStateLoss()
        }
        confirmDialog.setCancelClickListener {
            confirmDialog.dismissAllowingStateLoss()
        }
        confirmDialog.show(childFragmentManager, "live_remind_level_dialog")
    }

    private fun onRequestFinished(response: ApiResult<*>) {
        // Loading is cancelled on both success and failure; only failure shows the message.
        cancelLoading()

        if (!response.isSuccess) {
            ToastUtils.showShortToast(response.message)
        }
    }

    private fun onGuestLiveHello(wrapper: PayloadWrapper<*>) {
        // A null payload or a payload without a user is dropped before anything is shown.
        val payload = wrapper.payload as GuestLiveHello? ?: return
        if (payload.user == null) {
            return
        }

        if (!isInLive()) {
            // ADMIN and MASTER show the same message. An unknown source shows no toast but still
            // switches the client to audience.
            when (payload.source) {
                "SELF" -> {
                    ToastUtils.showShortToast(R.string.mangoZhuboshangmai)
                }

                "ADMIN" -> {
                    ToastUtils.showShortToast(R.string.lianmaibaoguan)
                }

                "MASTER" -> {
                    ToastUtils.showShortToast(R.string.lianmaibaoguan)
                }
            }
            AgoraManager.instance.setClientRoleAudience()
        }

        // The payload is added to the public view whether or not this user is in live.
        binding?.pubView?.addPayload(wrapper)
    }

    private fun onRemindConfirm(dialog: LiveRemindDialog, liveUser: UserBase, msg: String, v: View) {
        dialog.dismissAllowingStateLoss()
        requestUserInfo(liveUser, msg)
    }

    private fun onCloseClick(v: View) {
        showUserCard(null)
    }

    private fun onSuperMangoHelpClick(view: View) {
        val dialog = SuperMangoHelpDialog.newInstance()
        dialog.setActionListener {
            showGamePanel()
        }
        dialog.show(childFragmentManager, "superMangoHelpDialog")
    }

    private fun onVipClick(v: View) {
        startActivity(VipNewActivity.createIntent(requireContext()))
    }

    private fun handleSeatClick(seat: PartySeat, index: Int) {
        when (val user = seat.user) {
            null -> {
                // Once the seat limit is reached, an empty seat opens the manage dialog even when
                // it is locked. Otherwise a locked seat only shows a toast.
                if (isSeatLimitReached()) {
                    showSeatManageDialog(seat.isLock, index)
                } else {
                    if (seat.isLock) {
                        ToastUtils.showShortToast(R.string.anjiesuo)
                        return
                    }

                    takeSeat(index)
                }
            }

            else -> {
                // Tapping an occupied seat always goes to that guest, whatever the lock state.
                onGuestChanged(getRoomId(), user.uid)
            }
        }
    }

}
