package com.lorbevia.mangostar.ui.audio.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.agora.AudioRoomListener
import com.lorbevia.mangostar.analytics.AnalyticsManager
import com.lorbevia.mangostar.analytics.UiEvent
import com.lorbevia.mangostar.data.im.payload.PayloadWrapper
import com.lorbevia.mangostar.data.im.payload.audio.PartyPkBoard
import com.lorbevia.mangostar.data.im.payload.audio.PartyPkEnd
import com.lorbevia.mangostar.data.im.payload.audio.PartyPkSetting
import com.lorbevia.mangostar.data.im.payload.live.LiveComplete
import com.lorbevia.mangostar.data.model.Anchor
import com.lorbevia.mangostar.data.model.LiveEntryData
import com.lorbevia.mangostar.data.model.LiveSecretState
import com.lorbevia.mangostar.data.model.PartyPkState
import com.lorbevia.mangostar.data.model.PartyRequestState
import com.lorbevia.mangostar.data.model.UserBase
import com.lorbevia.mangostar.data.model.manager.NetworkStateLiveData
import com.lorbevia.mangostar.databinding.FragmentAudio2Binding
import com.lorbevia.mangostar.event.MessageEvent
import com.lorbevia.mangostar.event.TimedFlagEvent
import com.lorbevia.mangostar.network.api.request.ApiResult
import com.lorbevia.mangostar.ui.audio.dialog.AudioProfileDialog
import com.lorbevia.mangostar.ui.audio.dialog.GuestInviteDialog
import com.lorbevia.mangostar.ui.audio.dialog.QuitRoomDialog
import com.lorbevia.mangostar.ui.base.vb.BaseVBFragment
import com.lorbevia.mangostar.ui.live.fragment.livefinish.HostLiveFinishFragment
import com.lorbevia.mangostar.ui.live.fragment.livefinish.LiveFinishAdminFragment
import com.lorbevia.mangostar.ui.webview.WebViewHelper
import com.lorbevia.mangostar.ui.widget.PartyPkBoardView
import com.lorbevia.mangostar.ui.widget.PartyPkResultView
import com.lorbevia.mangostar.ui.widget.live.LiveVideoHost
import com.lorbevia.mangostar.ui.widget.seatview.MultiGiftView
import com.lorbevia.mangostar.util.PartyActiveUtil
import com.lorbevia.mangostar.util.ToastUtils
import com.lorbevia.mangostar.vm.AudioViewModel
import com.lorbevia.mangostar.vm.LiveViewModel
import io.agora.rtc2.IRtcEngineEventHandler
import org.greenrobot.eventbus.EventBus
import kotlin.math.roundToInt

/**
 * Audio room screen. The binding is kept across view recreation: initView turns off
 * clearBindingOnDestroy and inflateBinding reuses an existing binding.
 */
class AudioFragment2 : BaseVBFragment<FragmentAudio2Binding>(), AudioRoomListener, LiveVideoHost {
    private var liveEntryData: LiveEntryData? = null
    private var anchor: Anchor? = null
    private var entryResponse: ApiResult<LiveEntryData>? = null
    private var hasEntered: Boolean = false
    private var audioPermission: ActivityResultLauncher<Array<String>>? = null
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    private lateinit var liveViewModel: LiveViewModel
    private lateinit var audioViewModel: AudioViewModel

    private var handler: Handler? = null
    private var webView: WebView? = null
    private var secondWebView: WebView? = null
    private var partyPkBoardView: PartyPkBoardView? = null
    private var partyPkResultView: PartyPkResultView? = null
    private var multiGiftView: MultiGiftView? = null
    private var partyPkBoard: PartyPkBoard? = null
    var viewCache: MutableMap<Int, View>? = null

    private var maxPosition: Int = 0
    private var guideShown: Boolean = false
    private val eventObserver: Lazy<Unit> = lazy { }
    
    
    /** 显示邀请上麦弹窗 */
    private fun showGuestInviteDialog(user: UserBase?) {
        if (user == null) return
        if (hasSelectedPosition()) return
        // 只有无任何麦位状态时才弹出
        if (audioViewModel.partyRequestState.value != PartyRequestState.NONE) return
        val dialog = GuestInviteDialog.newInstance(user)
        // Posts -1, the same value loadEntryData falls back to when selectedPosition has no value.
        dialog.setInviteListener { audioViewModel.selectedPosition.postValue(-1) }
        dialog.show(childFragmentManager, "GuestInviteDialog")
    }

    private fun onPartyPkBoard(msg: PayloadWrapper<*>?) {
        // The message must carry a PartyPkBoard payload. A null message or another payload type
        // makes this cast throw.
        val board = msg?.payload as PartyPkBoard
        partyPkBoard = board
        val config = liveEntryData?.liveFull?.liveDetail?.partyDetail
        // The countdown is copied into the party detail so readers of liveEntryData see the latest
        // board's value.
        config?.countdown = board.countdownSeconds
        // The first board outside PK only sets the seat position and switches state. Later boards
        // in PK are pushed straight to the board view. postValue delivers on the main thread
        // later, so the state is not yet PK when this method returns.
        if (audioViewModel.partyPkState.value != PartyPkState.PK) {
            // A missing battleJoin falls back to 0, the same position used when battle is switched
            // off.
            binding!!.audioSeatView.hostPkPosition = getAudioConfig()?.battleJoin ?: 0
            audioViewModel.partyPkState.postValue(PartyPkState.PK)
        } else {
            partyPkBoardView?.bindBoard(board)
        }
    }

    private fun onLiveComplete(msg: PayloadWrapper<*>?) {
        // The flag is set before teardown so handleBackPress finishes the activity directly
        // instead of showing a dialog.
        liveViewModel.setFlag(true)
        releaseOnFinish()
        showLiveFinish(msg?.payload as LiveComplete)
    }

    private fun onPartyPkEnd(msg: PayloadWrapper<*>?) {
        val endData = msg?.payload as PartyPkEnd
        partyPkBoard = null
        initPartyPkResultView()
        partyPkResultView?.showResult(endData)
    }

    private fun adjustBottomOffset(offset: Int) {
        if (offset == 0) {
            binding?.linearLayout2?.isVisible = true
            binding?.root?.translationY = 0f
        } else {
            binding?.linearLayout2?.isInvisible = true
            // isInvisible keeps linearLayout2's space, so its height still counts. With offset 800
            // and height 120, the root moves up by 680.
            binding?.root?.translationY = -(offset - (binding?.linearLayout2?.height ?: 0)).toFloat()
        }
    }

    private fun onNetworkStateChanged(state: NetworkStateLiveData.State) {
        clearNetworkState()
        binding?.audioSeatView?.setUserOnline(state == NetworkStateLiveData.State.CONNECTED, getSelfUid())
    }

    private fun showQuitRoomDialog() {
        val dialog = QuitRoomDialog.newInstance(true)
        dialog.setListener(object : QuitRoomDialog.OnQuitListener {
            override fun onExitClicked() {
                exitLive()
            }

            override fun onStayClicked() {
                activity?.finish()
            }

            override fun onSecondaryClicked() {
                handleMinimize()
            }
        })
        dialog.show(childFragmentManager, "QuitRoomDialog")
    }
    
    private fun onSecretStateChanged(state: LiveSecretState) {
        if (state.isUseCoupon == true) {
            // Only the first coupon is used, and liveEntryData must be non-null here.
            liveEntryData!!.couponList?.takeIf { it.isNotEmpty() }?.firstOrNull()?.let { coupon ->
                val amount = (liveEntryData!!.liveFull.live.price * coupon.discount / 100.0).roundToInt()
                val message = getString(R.string.coupon_hint_format).format(amount)
                ToastUtils.showLongToast(message)
            }
        }
        // When the state is on, the private RTC config is stored and the passphrase flag cleared
        // before the overlay is cleared and the config applied. Otherwise the activity closes.
        if (state.on()) {
            liveEntryData?.privateRtcConfig = state.rtcConfig
            liveEntryData?.liveFull?.live?.passphraseOn = false
            binding?.liveTopLayer?.clearFragments()
            applyRtcConfig(state.rtcConfig)
        } else {
            activity?.finish()
        }
    }

    private fun onPartyPkSetting(msg: PayloadWrapper<*>?) {
        val setting = msg?.payload as PartyPkSetting
        val config = getAudioConfig() ?: return
        config.battleJoin = setting.battleJoin
        config.battleOn = setting.battleOn
        config.battleTime = setting.battleTime
        // Only battleOn == 1 enables battle. Any other value resets the host position and state to
        // NONE.
        if (setting.battleOn == 1) {
            binding!!.audioSeatView.hostPkPosition = config.battleJoin
            audioViewModel.partyPkState.postValue(PartyPkState.PREPARE)
        } else {
            binding!!.audioSeatView.hostPkPosition = 0
            audioViewModel.partyPkState.postValue(PartyPkState.NONE)
        }
    }

    private fun loadEntryData() {
        showLoading()
        val selectedPosition = audioViewModel.selectedPosition.value ?: -1
        audioViewModel.fetchSeatRequest(getRoomId(), selectedPosition).observe(this) { onEntryResponse(it) }
    }

    private fun showLiveFinish(data: LiveComplete) {
        binding?.root?.let { root ->
            root.isEnabled = false
        }
        // isInLive is also true when no anchor was set, so that case gets the host or admin finish
        // screens.
        val fragment = if (isInLive()) {
            if (data.isBanned) {
                // 房间管理员：被封禁
                LiveFinishAdminFragment.newInstance(data)
            } else {
                HostLiveFinishFragment.newInstance(data, getRoomId())
            }
        } else {
            AudioUserLiveFinishFragment.newInstance(data, anchor)
        }
        binding?.liveTopLayer?.replaceFragment(fragment)
    }

    fun setEntryData(from: Boolean, data: LiveEntryData, from2: Boolean) {
        liveEntryData = data
        guideShown = from2
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // The binding survives onDestroyView, which is why inflateBinding can return the existing
        // one.
        clearBindingOnDestroy = false
        hasLoaded = false
        binding?.root?.let { root ->
            root.isEnabled = true
        }
        liveViewModel.setFlag(false)
        // The first load runs once per fragment instance, even when initView runs again for a new
        // view.
        if (!hasEntered) {
            hasEntered = true
            startFirstLoad()
        }
        initMessageHandler()
        // greenrobot EventBus throws when a subscriber that is already registered registers again.
        // This instance must not still be registered when initView runs again.
        EventBus.getDefault().register(this)
    }

    fun handleBackPress() {
        // A true flag means the live has completed, so no quit or leave prompt is shown.
        if (liveViewModel.flagLiveData.value == true) {
            activity?.finish()
            return
        }
        if (isInLive()) {
            showQuitRoomDialog()
        } else {
            if (isPartying()) {
                confirmLeaveParty()
            } else {
                activity?.finish()
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): FragmentAudio2Binding {
        return binding ?: FragmentAudio2Binding.inflate(inflater)
    }

    override fun lazyLoad() {
        // A response handed in through setEntryResponse is used directly. Without one, the room is
        // entered from scratch.
        if (entryResponse != null) {
            loadLiveEntry()
        } else {
            enterLiveRoom()
        }
    }

    fun setEntryResponse(anchor: Anchor, response: ApiResult<LiveEntryData>) {
        this.anchor = anchor
        entryResponse = response
    }

    override fun getRoomId(): Long {
        // Returns 0 until liveEntryData and its nested live are available.
        return liveEntryData?.liveFull?.live?.liveId ?: 0L
    }

    // 未设置主播时按主播处理
    override fun isInLive(): Boolean {
        return anchor == null || anchor?.userBase?.uid == getSelfUid()
    }

    override fun getHostFragmentManager(): FragmentManager {
        return childFragmentManager
    }

    override fun <T : ViewModel> getViewModel(activityScoped: Boolean, modelClass: Class<T>): T {
        // Activity scope shares one instance with other users of the same activity. Fragment scope
        // is private to this fragment.
        return if (activityScoped) ViewModelProviders.of(requireActivity()).get(modelClass)
        else ViewModelProviders.of(this).get(modelClass)
    }

    override fun onPartyStateChanged(time: Int, state: Int) {
        // Only state 1 starts recording. Every other value stops it and clears the party flags.
        if (state == 1) {
            PartyActiveUtil.setUid(getRoomId())
            PartyActiveUtil.startRepeatRecord()
            audioViewModel.partyRequestState.postValue(PartyRequestState.PARTYING)
        } else {
            PartyActiveUtil.stopRepeatRecord()
            dismissLoading()
            audioViewModel.partyEndFlag.postValue(false)
            audioViewModel.partyStateFlag.postValue(false)
        }
    }

    override fun onMicStateChanged(volume: Int, mute: Int) {
        if (volume.toLong() == getHostUid()) {
            // If handler is null, the safe call skips the post and nothing runs.
            handler?.post { onSeatMicOff(volume) }
        }
    }

    override fun onSeatUpdated(volume: Int, mute: Int) {
        if (isInLive()) {
            // Only when isInLive is true is the seat status fetched. The host check below runs
            // either way.
            audioViewModel.fetchSeatStatus(getRoomId(), volume).observe(this) { onSeatStatusResult(it) }
        }

        if (volume.toLong() == getHostUid()) {
            handler?.post { onSeatMicOn(volume) }
        }
    }

    override fun onSeatsReset() {
        handler?.post { refreshAfterDelay() }
    }
    
    override fun onAudioVolumeIndication(
        speakers: Array<out IRtcEngineEventHandler.AudioVolumeInfo?>?,
        totalVolume: Int
    ) {
        // Speakers go to PartyActiveUtil on the calling thread. Only the view update is posted to
        // the handler.
        PartyActiveUtil.onAudioVolume(speakers)
        handler?.post { updateVolumeInfo(speakers) }
    }

    override fun onGuestChanged(volume: Long, state: Long) {
        // Type 2 when state equals the host uid, otherwise 0.
        val dialogType = if (getHostUid() == state) {
            2
        } else {
            0
        }

        AudioProfileDialog.newInstance(volume, state, isSeatLimitReached(), dialogType).apply {
            setActionListener { onUserSelected(it) }
            setSeatListener(object : AudioProfileDialog.SeatActionListener {
                override fun inviteToSeat(user: UserBase) {
                    handleUserSelected(user)
                    EventBus.getDefault().post(MessageEvent("profile_event_gift"))
                    AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_PROFILE_SEND_GIFT)
                }

                override fun kickFromSeat(user: UserBase) {
                    openPanel(source = "audio_profile_dialog")
                    EventBus.getDefault().post(TimedFlagEvent(true, user.uid))
                }
            })
            show(this@AudioFragment2.childFragmentManager, "AudioProfileDialog")
        }
    }

    /**
     * Releases the views and both web views. The fields are not cleared, so later calls reach the
     * same objects.
     */
    fun releaseResources() {
        binding?.pubView?.release()
        binding?.banner?.destroy()
        WebViewHelper.releaseWebView(webView)
        WebViewHelper.releaseWebView(secondWebView)
        binding?.liveAnimLayer?.onDestroy()
        binding?.liveTopLayer?.onHide()
        multiGiftView?.hide()
    }
}
