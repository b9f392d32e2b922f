package com.lorbevia.mangostar.ui.audio.fragment

import android.os.Handler
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.LinearLayoutCompat
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.im.payload.BulletChat
import com.lorbevia.mangostar.data.im.payload.PayloadWrapper
import com.lorbevia.mangostar.data.im.payload.audio.AudioGift
import com.lorbevia.mangostar.data.im.payload.audio.PartyPkBoard
import com.lorbevia.mangostar.data.im.payload.live.LiveFollow
import com.lorbevia.mangostar.data.im.payload.live.LiveVipEntry
import com.lorbevia.mangostar.data.model.Anchor
import com.lorbevia.mangostar.data.model.LiveEntryData
import com.lorbevia.mangostar.data.model.PartyPkState
import com.lorbevia.mangostar.data.model.SeatModeEnum
import com.lorbevia.mangostar.data.model.UserBase
import com.lorbevia.mangostar.data.model.manager.IMStateLiveData
import com.lorbevia.mangostar.data.model.manager.NetworkStateLiveData
import com.lorbevia.mangostar.data.model.manager.UnreadCountLiveData
import com.lorbevia.mangostar.databinding.FragmentAudio2Binding
import com.lorbevia.mangostar.databinding.ViewstubWishListBinding
import com.lorbevia.mangostar.network.api.request.ApiResult
import com.lorbevia.mangostar.agora.AudioRoomListener
import com.lorbevia.mangostar.service.Media.MediaStateLiveData
import com.lorbevia.mangostar.service.Media.MusicPlayerManager
import com.lorbevia.mangostar.ui.PageRouter
import com.lorbevia.mangostar.ui.audio.dialog.MusicControlDialog
import com.lorbevia.mangostar.ui.audio.dialog.MusicDialog
import com.lorbevia.mangostar.ui.base.vb.BaseVBFragment
import com.lorbevia.mangostar.ui.live.dialog.RoomInputDialog
import com.lorbevia.mangostar.ui.widget.AudioRoomGuiView
import com.lorbevia.mangostar.ui.widget.ConfirmDialog
import com.lorbevia.mangostar.ui.widget.PartyPkBoardView
import com.lorbevia.mangostar.ui.widget.PartyPkResultView
import com.lorbevia.mangostar.ui.widget.QuicklySendView
import com.lorbevia.mangostar.ui.widget.banner.HybridBannerAdapter
import com.lorbevia.mangostar.ui.widget.live.LiveAnimLayer
import com.lorbevia.mangostar.ui.widget.live.LiveTopLayer
import com.lorbevia.mangostar.ui.widget.live.LiveVideoHost
import com.lorbevia.mangostar.ui.widget.seatview.MultiGiftView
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

class AudioFragment2 : BaseVBFragment<FragmentAudio2Binding>(), AudioRoomListener, LiveVideoHost {
    private var liveEntryData: LiveEntryData? = null
    private var anchor: Anchor? = null
    private var entryResponse: ApiResult<LiveEntryData>? = null
    private var hasEntered = false
    private var audioPermission: ActivityResultLauncher<Array<String>>? = null
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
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
    private var partyPkBoardView: PartyPkBoardView? = null
    private var partyPkResultView: PartyPkResultView? = null
    private var quicklySendView: QuicklySendView? = null
    private var multiGiftView: MultiGiftView? = null
    private var audioRoomGuiView: AudioRoomGuiView? = null
    private var linearLayout: LinearLayoutCompat? = null
    private var wishListBinding: ViewstubWishListBinding? = null
    private var partyPkBoard: PartyPkBoard? = null
    private var recordTime = 0L
    private var isPending = false

    // Handler message codes and their delays
    private val seatCount = 1
    private val waitTickMsg = 2
    private val fansTickMsg = 3
    private val fansTickDelay = 30000L
    private val micCount = 4
    private val firstChargeMsg = 5
    private val firstChargeDelay = 120000L
    private val checkStatusWhat = 6
    private var checkStatusDelay = 50000L
    private val anchorWhat = 7
    private val autoInviteDelay = 5000L
    private val guestLimit = 8
    private val roomId = 6000L
    private val pkTimerWhat = 9
    private val pkTimerDelay = 10000L
    private val guestCount = 10
    private val refreshWhat = 11
    private val classCache by lazy { HashMap<Class<*>, Any>() }
    private var seatMode = SeatModeEnum.SEAT_FIFTEEN.seatMode
    private var guideShown = true
    private val pendingItems by lazy { ArrayList<Any>() }
    /**
     * Throws if first accessed while the fragment is not attached to an activity, because
     * requireActivity() has none to return.
     */
    private val bannerAdapter by lazy { HybridBannerAdapter(requireActivity(), roomIdOf(this)) }
    private val eventObserver by lazy { LiveSchemeWebViewClient(this) }
    private var isFirstLoad = true

    private fun isSeatLimitReached(): Boolean {
        // Evaluates to false when any link in the chain is null, so the result then depends only
        // on isInLive().
        val isManager = liveEntryData?.liveFull?.liveDetail?.partyDetail?.isManager == true
        return isManager || isInLive()
    }

    private fun showResponseMessage(response: ApiResult<*>) {
        // Loading is cancelled before the toast on both success and failure.
        cancelLoading()
        if (response.isSuccess) {
            ToastUtils.showShortToast(response.message)
        } else {
            ToastUtils.showShortToast(response.message)
        }
    }

    private fun showRoomInput(base: UserBase) {
        val dialog = RoomInputDialog().apply {
            setAnchorId(getRoomId())
            setRoomId(currentRoomId())
            setSkipBulletLoad(isInLive())
            setTargetUser(base)
            setHeightListener {
                updateSeatTick(this@AudioFragment2, it)
            }
        }
        dialog.show(childFragmentManager, "LiveInputDialog")
    }

    private fun setupLiveLayers() {
        // Without a binding, nothing is registered in classCache and no click actions are set.
        val binding = getBinding() ?: return
        // Layers are cached under their class so they can be looked up by type.
        classCache[LiveTopLayer::class.java] = binding.topLayer
        classCache[LiveAnimLayer::class.java] = binding.animLayer

        val topLayer = binding.topLayer
        topLayer.setRoomController(this)
        val animLayer = binding.animLayer
        animLayer.setRoomController(this)
        animLayer.setBulletNotifyClickAction {
            onGuestChanged(getRoomId(), it)
        }
        animLayer.setWishNotifyClickAction {
            if (isInLive()) {
                onGuestChanged(getRoomId(), it)
            } else {
                PageRouter.showTreasureChest(null, this, roomIdOf(this))
            }
        }
        animLayer.setSuperMangoNotifyClickAction {
            handleOpenGames(this)
        }
        animLayer.setSuperGiftNotifyClickAction {
            openLiveRoomFromMessage(this, it)
        }
        animLayer.setLiveNotifyClickAction {
            openLiveRoomFromMessage(this, it)
        }
        animLayer.setVipEntryClickAction {
            onGuestChanged(getRoomId(), it)
        }
    }

    private fun handleBulletChat(wrapper: PayloadWrapper<*>) {
        val chat = wrapper.payload as BulletChat
        // The HTML form is prepared before the chat reaches the animation layer.
        chat.setHtml()
        getBinding()?.animLayer?.showBulletChat(chat)
    }

    private fun requestSeatChange(targetPosition: Int = -1) {
        // During a party PK, leaving or moving seat needs confirmation first. A negative
        // targetPosition, including the default -1, means leaving the room.
        if (isPartying() && audioViewModel.partyPkState.value == PartyPkState.PK) {
            val dialog = ConfirmDialog.newInstance(true).apply {
                setTitleVisible(true)
                setTitleText(this@AudioFragment2.getString(R.string.hostTip))
                setMessage(this@AudioFragment2.getString(R.string.audio_waring_seat_when_pk))
                setCancelClickListener { dismiss() }
                setOkClickListener {
                    dismiss()
                    if (targetPosition < 0) leaveRoom()
                    else audioViewModel.moveSeat.postValue(targetPosition)
                }
            }
            dialog.show(childFragmentManager, "pkMoveDialog")
        } else if (targetPosition < 0) {
            leaveRoom()
        } else {
            audioViewModel.moveSeat.postValue(targetPosition)
        }
    }

    private fun showMusicControlDialog() {
        val dialog = MusicControlDialog.newInstance().apply {
            setOnListClickListener { showMusicDialog() }
        }
        dialog.show(childFragmentManager, "MusicControlDialog")
    }

    private fun observeGlobalStates() {
        // Observers are tied to the fragment's lifecycle, so they stop delivering once it is
        // destroyed.
        UnreadCountLiveData.getInstance().observe(this) {
            updateSeatVisibility(it.toInt())
        }
        IMStateLiveData.getInstance().observe(this) {
            refreshImState()
        }
        NetworkStateLiveData.getInstance().observe(this) {
            onNetworkStateChanged(it)
        }
        // The media observer is added only when isInLive() is true at this call. A later change
        // does not add it.
        if (isInLive()) {
            MediaStateLiveData.getInstance().observe(this) {
                getBinding()?.musicFloatingView?.updateState(it)
            }
        }
    }

    private fun handleVipEntry(wrapper: PayloadWrapper<*>) {
        val entry = wrapper.payload as LiveVipEntry
        // Only these exact strings are handled. "HIGHT" plays the car animation, and any other
        // quality shows nothing.
        when (entry.quality) {
            "HIGHT" -> getBinding()?.animLayer?.playBigGift(entry.car)
            "MIDDLE", "LOW" -> getBinding()?.animLayer?.showVipEntry(entry)
        }
    }

    private fun handleFollow(wrapper: PayloadWrapper<*>) {
        // A visibility of 0 is View.VISIBLE. The payload is marked followed only when imageView2
        // is not visible.
        val isFollowed = (getBinding()?.imageView2?.visibility == 0)
        (wrapper.payload as LiveFollow).setFollowed(!isFollowed)
        getBinding()?.pubView?.addPayload(wrapper)
    }

    private fun showMusicDialog() {
        val dialog = MusicDialog.newInstance().apply {
            setOnCloseListener {
                // The control dialog reopens only while the player still has a queue.
                if (MusicPlayerManager.getInstance().hasQueue()) {
                    showMusicControlDialog()
                }
            }
        }
        dialog.show(childFragmentManager, "MusicDialog")
    }

    private fun handleAudioGift(wrapper: PayloadWrapper<*>) {
        val gift = wrapper.payload as AudioGift
        // A gift with no target users is dropped entirely, with no animation, seat overlay or
        // public-screen entry.
        if (gift.mlmTargetUsers.isNullOrEmpty()) return
        // Scales the payload's loop count by the number of recipients before any view reads it,
        // e.g. loopCount 2 sent to 3 users becomes 6. The guard above keeps the size at least 1,
        // so the count is never zeroed.
        gift.loopCount *= gift.mlmTargetUsers.size
        getBinding()?.animLayer?.showRewardGift(gift)
        val seatsInfo = getBinding()?.audioSeatView?.getGiftItems(gift.mlmTargetUsers.map { it.tuuid.toLong() })
        if (!seatsInfo.isNullOrEmpty()) {
            val giftWrap =
                MultiGiftView.GiftWrap(gift.iconUrl, seatsInfo.lastIndex, seatsInfo, "x${gift.count}")
            showMultiGiftView()
            multiGiftView?.addGift(giftWrap)
        }
        // Animation source priority is SVGA, then MP4, then WebP. When all three are null, no big
        // animation plays.
        val animUrl = gift.svgaUrl ?: gift.mp4Url ?: gift.webpUrl
        // A lucky-box gift always reaches the public screen, even when showInPub() would return
        // false.
        if (gift.rGift != null && gift.rGift.isRShow) {
            getBinding()?.animLayer?.showLuckyBoxGift(gift)
            getBinding()?.pubView?.addPayload(wrapper)
        } else if (gift.showInPub()) {
            getBinding()?.pubView?.addPayload(wrapper)
        }
        animUrl?.let { getBinding()?.animLayer?.playBigGift(it) }
    }
}
