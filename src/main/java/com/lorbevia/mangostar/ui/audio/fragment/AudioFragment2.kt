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
import com.lorbevia.mangostar.ui.audio.dialog.PartyBattleSettingDialog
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
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import com.lorbevia.mangostar.analytics.AnalyticsManager
import com.lorbevia.mangostar.analytics.UiEvent
import com.lorbevia.mangostar.data.im.payload.PayloadType
import com.lorbevia.mangostar.data.im.payload.live.LiveGift
import com.lorbevia.mangostar.data.im.payload.live.LiveLuckGift
import com.lorbevia.mangostar.data.im.payload.live.LiveNotification
import com.lorbevia.mangostar.data.im.payload.live.LiveText
import com.lorbevia.mangostar.data.im.payload.live.LiveUser
import com.lorbevia.mangostar.data.im.payload.live.LiveWish
import com.lorbevia.mangostar.data.model.Gift
import com.lorbevia.mangostar.data.model.manager.UserManager
import com.lorbevia.mangostar.data.repository.AppConfsRepo
import com.lorbevia.mangostar.data.repository.FansRepo
import com.lorbevia.mangostar.data.repository.RickRepo
import com.lorbevia.mangostar.network.api.request.ResultCode
import com.lorbevia.mangostar.ui.live.dialog.LiveRemindDialog
import com.lorbevia.mangostar.ui.live.dialog.PwdRequireDialog
import com.lorbevia.mangostar.ui.live.dialog.RechargeDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorbevia.mangostar.agora.AgoraManager
import com.lorbevia.mangostar.data.im.payload.Onoff
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveHello
import com.lorbevia.mangostar.data.im.payload.live.LiveEmoji
import com.lorbevia.mangostar.data.model.Banner
import com.lorbevia.mangostar.data.model.PartyRequestState
import com.lorbevia.mangostar.data.model.PartySeat
import com.lorbevia.mangostar.loader.image.ImageLoader2
import com.lorbevia.mangostar.loadSvga
import com.lorbevia.mangostar.releaseSvga
import com.lorbevia.mangostar.ui.audio.dialog.AudioApplyDialog
import com.lorbevia.mangostar.ui.audio.dialog.AudioRoomInfoDialog
import com.lorbevia.mangostar.ui.gift.AudioGiftDialog
import com.lorbevia.mangostar.ui.js.JsAndroidBridge
import com.lorbevia.mangostar.ui.live.dialog.SuperMangoHelpDialog
import com.lorbevia.mangostar.ui.me.vip.VipNewActivity
import com.lorbevia.mangostar.ui.webview.WebViewHelper
import com.lorbevia.mangostar.ui.widget.banner.HybridBannerItem
import com.lorbevia.mangostar.util.ClickGuard
import com.lorbevia.mangostar.util.FragmentUtils
import android.text.TextUtils
import androidx.lifecycle.ViewModelProviders
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.lorbevia.mangostar.data.im.payload.audio.AudioNotify
import com.lorbevia.mangostar.data.im.payload.live.LiveAudience
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager
import com.lorbevia.mangostar.data.repository.NewFunctionRepo
import com.lorbevia.mangostar.data.repository.SoundSettingRepo
import com.lorbevia.mangostar.toPixels
import com.lorbevia.mangostar.ui.audio.dialog.PartySeatSettingDialog
import com.lorbevia.mangostar.ui.audio.dialog.SeatManageDialog
import com.lorbevia.mangostar.ui.live.dialog.AudienceDialog
import com.lorbevia.mangostar.ui.webview.WebViewDialog
import com.lorbevia.mangostar.util.PermissionUtils
import io.agora.rtc2.IRtcEngineEventHandler
import android.os.Looper
import android.os.Message
import android.view.ViewStub
import com.lorbevia.mangostar.data.im.payload.audio.AudioBg
import com.lorbevia.mangostar.data.im.payload.audio.PartyPkEnd
import com.lorbevia.mangostar.data.im.payload.live.LiveStatistics
import com.lorbevia.mangostar.data.model.AudioConfig
import com.lorbevia.mangostar.data.model.Live
import com.lorbevia.mangostar.data.model.RtcConfig
import com.lorbevia.mangostar.ui.msg.dialog.MsgDialog
import com.lorbevia.mangostar.util.LiveRouter
import com.lorbevia.mangostar.util.WeakHandler
import androidx.core.view.isVisible
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.lorbevia.mangostar.data.im.payload.audio.AudioProportion
import com.lorbevia.mangostar.data.im.payload.live.LiveAction
import com.lorbevia.mangostar.data.model.ClubBaseInfo
import com.lorbevia.mangostar.data.model.FansClub
import com.lorbevia.mangostar.data.model.GiftSend
import com.lorbevia.mangostar.data.model.ShareAnchorInfo
import com.lorbevia.mangostar.data.model.WebStatus
import com.lorbevia.mangostar.data.model.manager.LiveForbidRecordManager
import com.lorbevia.mangostar.event.AmountEvent
import com.lorbevia.mangostar.event.JoinClubEvent
import com.lorbevia.mangostar.event.WebStatusEvent
import com.lorbevia.mangostar.ui.audio.activity.AudioPlayActivity2
import com.lorbevia.mangostar.ui.fansclub.dialog.FansClubDialog
import com.lorbevia.mangostar.ui.live.dialog.ShareDialog
import com.lorbevia.mangostar.ui.widget.ClearScreenLayout
import com.lorbevia.mangostar.util.ShareHelper
import com.lorbevia.mangostar.util.StatusBarUtil
import com.lorbevia.mangostar.setClickListener
import com.lorbevia.mangostar.stopSvga
import com.lorbevia.mangostar.loader.image.ImageLoader
import org.greenrobot.eventbus.EventBus
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveBoard
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveCount
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveUser
import com.lorbevia.mangostar.data.im.payload.live.LiveComplete
import com.lorbevia.mangostar.data.im.payload.live.LiveGuard
import com.lorbevia.mangostar.data.model.LiveRouterFrom
import com.lorbevia.mangostar.data.model.TicketType
import com.lorbevia.mangostar.loadImageDefault
import com.lorbevia.mangostar.ui.audio.dialog.AudioBackgroundDialog
import com.lorbevia.mangostar.ui.audio.dialog.AudioManageDialog
import com.lorbevia.mangostar.ui.dialog.SoundSettingDialog
import com.lorbevia.mangostar.ui.dialog.StoreDialog
import com.lorbevia.mangostar.ui.guardian.dialog.GuardianDialog
import com.lorbevia.mangostar.ui.live.dialog.TicketRequireDialog
import com.lorbevia.mangostar.ui.live.dialog.WishSuccessDialog
import com.lorbevia.mangostar.ui.live.dialog.WishSuccessFansDialog
import com.lorbevia.mangostar.util.ShareManager
import java.util.Locale
import com.lorbevia.mangostar.data.http.param.AudioToken
import com.lorbevia.mangostar.data.im.payload.audio.SeatMute
import com.lorbevia.mangostar.data.im.payload.audio.SeatStatus
import com.lorbevia.mangostar.data.im.payload.live.LuckyBag
import com.lorbevia.mangostar.data.model.AudioBackground
import com.lorbevia.mangostar.data.model.ChatUser
import com.lorbevia.mangostar.ui.live.dialog.RoomWishDialog
import com.lorbevia.mangostar.ui.msg.dialog.ChatDialog
import com.lorbevia.mangostar.ui.msg.dialog.FollowRemindDialog
import com.lorbevia.mangostar.ui.widget.floatingview.AudioFloatingManager
import com.lorbevia.mangostar.util.TimeUtils
import android.app.Activity
import com.lorbevia.mangostar.data.im.payload.audio.PartyInvite
import com.lorbevia.mangostar.data.model.MoreItemType
import com.lorbevia.mangostar.data.model.TaskWatch
import com.lorbevia.mangostar.data.repository.LocationRepo
import com.lorbevia.mangostar.network.api.ApiCallback
import com.lorbevia.mangostar.core.im.sync.ImSyncHelper
import com.lorbevia.mangostar.service.lbs.LocationInfo
import com.lorbevia.mangostar.ui.audio.dialog.GuestInviteDialog
import com.lorbevia.mangostar.ui.audio.dialog.RoomNoticeDialog
import com.lorbevia.mangostar.ui.dialog.RoomMoreDialog
import com.lorbevia.mangostar.ui.live.dialog.GamePanelDialog
import com.lorbevia.mangostar.ui.webview.WebViewFragment
import com.lorbevia.mangostar.util.PartyActiveUtil
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.view.isInvisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import com.lorbevia.mangostar.data.im.payload.audio.PartyPkSetting
import com.lorbevia.mangostar.data.model.LiveSecretState
import com.lorbevia.mangostar.event.MessageEvent
import com.lorbevia.mangostar.event.TimedFlagEvent
import com.lorbevia.mangostar.ui.audio.dialog.AudioProfileDialog
import com.lorbevia.mangostar.ui.audio.dialog.QuitRoomDialog
import com.lorbevia.mangostar.ui.live.fragment.livefinish.HostLiveFinishFragment
import com.lorbevia.mangostar.ui.live.fragment.livefinish.LiveFinishAdminFragment
import kotlin.math.roundToInt
import android.annotation.SuppressLint
import android.content.DialogInterface
import androidx.lifecycle.LifecycleOwner
import com.lorbevia.mangostar.MangoStarApplication
import com.lorbevia.mangostar.event.GiftEvent
import com.lorbevia.mangostar.event.GiftSelectedEvent
import com.lorbevia.mangostar.event.IndexEvent
import com.lorbevia.mangostar.event.PayloadEvent
import com.lorbevia.mangostar.event.TimestampedEvent
import com.lorbevia.mangostar.util.LogUtil
import com.lorbevia.mangostar.util.NotificationUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Audio live-room screen. It routes room IM payloads, bus events and clicks to room actions, and
 * ties its layers to the fragment lifecycle. The binding is kept across view recreation: initView
 * turns off clearBindingOnDestroy and inflateBinding reuses an existing binding.
 */
class AudioFragment2 : BaseVBFragment<FragmentAudio2Binding>(), AudioRoomListener, LiveVideoHost {
    /**
     * Entry data of the current room, set by setEntryData or copied from entryResponse in
     * loadLiveEntry. getRoomId, getAudioConfig, the banners, games, wishes and fans badge all read
     * it, and clearRoomState sets it back to null during release, after which getRoomId returns 0.
     */
    private var liveEntryData: LiveEntryData? = null
    /**
     * Owner of the room, given by setEntryResponse. While it is null, isInLive() treats the
     * current user as the host and anchorUid falls back to getMyUid(), so every host-only branch
     * runs.
     */
    private var anchor: Anchor? = null
    /**
     * When this is set, lazyLoad takes the loadLiveEntry path. When it is null, enterLiveRoom is
     * used instead, and it relies on liveEntryData having been set through setEntryData.
     */
    private var entryResponse: ApiResult<LiveEntryData>? = null
    /**
     * Makes startFirstLoad run once per fragment instance. initView runs again each time the view
     * is recreated, and the binding is kept across recreation, so the click wiring and layers must
     * not be set up twice.
     */
    private var hasEntered = false
    /**
     * Created in initData, early enough for the activity-result API, which needs registration
     * before the fragment starts. Every result goes to onAudioPermissionResult, which either
     * requests party info or drops the pending seat request.
     */
    private var audioPermission: ActivityResultLauncher<Array<String>>? = null
    /**
     * Used by onSharePlatformSelected when sharing needs permissions that are not granted yet. A
     * full grant calls onStorageGranted, which opens the share sheet again.
     */
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * Activity-scoped. Its flagLiveData marks the live as finished: once it is true,
     * handleBackPress simply finishes the activity and onDestroyView skips the full release,
     * because the finish paths have already released.
     */
    private lateinit var liveViewModel: LiveViewModel
    private lateinit var relationViewModel: RelationViewModel
    private lateinit var userViewModel: UserViewModel
    private lateinit var wishListViewModel: WishListViewModel
    private lateinit var giftViewModel: GiftViewModel
    /**
     * Activity-scoped. The observers in initViewModels turn its partyRequestState, partyPkState,
     * micMuted, seatMuted and partyAction values into UI and room actions. releaseResources2
     * resets it.
     */
    private lateinit var audioViewModel: AudioViewModel
    private lateinit var miscViewModel: MiscViewModel
    private lateinit var taskViewModel: TaskViewModel
    private lateinit var fansClubViewModel: FansClubViewModel
    /**
     * Diamond-chest web view. updateDiamondChest inflates it from upStub on first use, and only
     * when the entry data carries a diamond chest, so it can stay null for the whole session.
     */
    private var webView: WebView? = null
    /**
     * Lucky-bag overlay web view. showOverlayWeb inflates it from upStub7 the first time it gets a
     * non-empty url.
     */
    private var overlayWebView: WebView? = null
    /**
     * PK board. showPartyPkBoard inflates it from upStub5 on the first PREPARE or PK state. Its
     * generated id lets pubView be constrained below it.
     */
    private var partyPkBoardView: PartyPkBoardView? = null
    /**
     * PK result panel. initPartyPkResultView inflates it from upStub6 on the first PK end, and
     * onPkResultClosed hides it again.
     */
    private var partyPkResultView: PartyPkResultView? = null
    /**
     * Quick re-send button. Its view tag holds the Gift that onSend sends again, and onDismiss
     * clears that tag.
     */
    private var quicklySendView: QuicklySendView? = null
    private var multiGiftView: MultiGiftView? = null
    private var audioRoomGuiView: AudioRoomGuiView? = null
    private var linearLayout: LinearLayoutCompat? = null
    /**
     * Wish board, inflated from bottomContainer by inflateSurfaceSkinSheet. The wish methods call
     * that method before they use the binding with !!.
     */
    private var wishListBinding: ViewstubWishListBinding? = null
    /**
     * Last PK board payload. showGuestBoard applies its user scores to the seats again after each
     * seat update, and updatePkState binds it when PK starts. PK end and release set it back to
     * null.
     */
    private var partyPkBoard: PartyPkBoard? = null
    private var recordTime = 0L
    private var isPending = false

    // Handler message codes and their delays
    private val seatCount = 1
    /**
     * Code 2, the send-gift tip on the public screen. scheduleTimers queues it 15000 ms after a
     * listener enters.
     */
    private val waitTickMsg = 2
    /**
     * Code 3, the fans-group reload. It is queued every fansTickDelay while the fans badge shows a
     * level. While a gift or input dialog is showing it is retried after 6000 ms (the roomId
     * field).
     */
    private val fansTickMsg = 3
    /**
     * 30 s between fans-group reloads, and also the retry delay after a failed load.
     */
    private val fansTickDelay = 30000L
    /**
     * Code 4, the VIP tip. It is queued 3000 ms after entry, and only for users whose vipLevelEnum
     * is null.
     */
    private val micCount = 4
    /**
     * Code 5, the first-charge page. It is queued 120000 ms after entry when the entry data has
     * isFirstCharge, and it is postponed by 3000 ms (messageDelay) each time a gift or input
     * dialog is showing.
     */
    private val firstChargeMsg = 5
    private val firstChargeDelay = 120000L
    /**
     * Code 6, the task-watch poll handled by loadFansGroupTask. The poll keeps running because
     * onTaskWatchResult queues the next one.
     */
    private val checkStatusWhat = 6
    /**
     * Starts at 50000 ms. onTaskWatchResult replaces it with the server interval in seconds times
     * 1000, so an interval of 30 makes the next polls 30000 ms apart.
     */
    private var checkStatusDelay = 50000L
    /**
     * Code 7, the automatic seat invite from the host. It is queued after autoInviteDelay when
     * autoInvite is 1, and retried after 3000 ms (the userId field) while a blocking dialog is
     * showing.
     */
    private val anchorWhat = 7
    private val autoInviteDelay = 5000L
    /**
     * Code 8, the repeating seat-list refresh. Each run queues the next one 10000 ms later (the
     * liveId field), and clearPartyRequest stops the loop.
     */
    private val guestLimit = 8
    /**
     * Read only through getRoomIdFromField, where it serves as the 6000 ms retry delay for code 3.
     * It is separate from getRoomId(), which gives the live id from the entry data.
     */
    private val roomId = 6000L
    /**
     * Code 9, a one-time PK sync through syncPartyPkState. The host's setupLiveRoom queues it
     * pkTimerDelay (10000 ms) after entry.
     */
    private val pkTimerWhat = 9
    private val pkTimerDelay = 10000L
    private val guestCount = 10
    /**
     * Code 11, a reload of the mic states through loadMicStatus.
     */
    private val refreshWhat = 11
    /**
     * setupLiveRoom-era layers keyed by their class. setupLiveLayers stores the top layer and the
     * animation layer here.
     */
    private val classCache by lazy { HashMap<Class<*>, Any>() }
    /**
     * Seat layout applied by setupSeatViews before any entry data exists. setupLiveRoom later
     * replaces it with the room's maxPosition.
     */
    private var seatMode = SeatModeEnum.SEAT_FIFTEEN.seatMode
    /**
     * Set by the third argument of setEntryData. When it is true, handleRtcConfig posts the
     * welcome message to the public screen.
     */
    private var guideShown = true
    private val pendingItems by lazy { ArrayList<Any>() }
    @get:JvmName("bannerAdapterByLazy")
    private val bannerAdapter by lazy { HybridBannerAdapter(requireActivity(), getRoomId()) }
    /**
     * One web view client shared by the diamond-chest and lucky-bag web views, created on first
     * use.
     */
    private val eventObserver by lazy { LiveSchemeWebViewClient(this) }
    private var isFirstLoad = true

    /**
     * True for a room manager (partyDetail.isManager) or for the host. Seat management, the apply
     * dialog, the PK board controls and the mic button all use it as the admin check. When entry
     * data is missing, only the isInLive() part can make it true.
     */
    private fun isSeatLimitReached(): Boolean {
        val isManager = liveEntryData?.liveFull?.liveDetail?.partyDetail?.isManager == true
        return isManager || isInLive()
    }

    private fun showResponseMessage(response: ApiResult<*>) {
        cancelLoading()
        if (response.isSuccess) {
            ToastUtils.showShortToast(response.message)
        } else {
            ToastUtils.showShortToast(response.message)
        }
    }

    /**
     * The dialog's height listener feeds adjustBottomOffset, so the room moves up by the input
     * height and returns when it reports 0. setSkipBulletLoad gets the host flag, and a null user
     * opens the input without a target.
     */
    private fun showRoomInput(base: UserBase?) {
        val dialog = RoomInputDialog().apply {
            setAnchorId(getRoomId())
            setRoomId(getRoomId())
            setSkipBulletLoad(isInLive())
            setTargetUser(base)
            setHeightListener {
                adjustBottomOffset(it)
            }
        }
        dialog.show(childFragmentManager, "LiveInputDialog")
    }

    /**
     * Returns quietly before the binding exists. Both layers get this fragment as roomController.
     * Their notice-click actions lead to a user profile (onGuestChanged), the treasure chest page,
     * the game entry or a live link through openLiveRoom.
     */
    private fun setupLiveLayers() {
        val binding = binding ?: return
        classCache[LiveTopLayer::class.java] = binding.topLayout
        classCache[LiveAnimLayer::class.java] = binding.animLayout

        val topLayer = binding.topLayout
        topLayer.roomController = this
        val animLayer = binding.animLayout
        animLayer.roomController = this
        animLayer.bulletNotifyClickAction = {
            onGuestChanged(getRoomId(), it)
        }
        // The host opens the profile of the user in the wish notice; anyone else opens the
        // treasure chest page for this room.
        animLayer.wishNotifyClickAction = {
            if (isInLive()) {
                onGuestChanged(getRoomId(), it)
            } else {
                PageRouter.showTreasureChest(null, this, getRoomId())
            }
        }
        animLayer.superMangoNotifyClickAction = {
            openGameEntry()
        }
        animLayer.superGiftNotifyClickAction = {
            openLiveRoom(it)
        }
        animLayer.liveNotifyClickAction = {
            openLiveRoom(it)
        }
        animLayer.vipEntryClickAction = {
            onGuestChanged(getRoomId(), it)
        }
    }

    private fun handleBulletChat(wrapper: PayloadWrapper<*>) {
        val chat = wrapper.payload as BulletChat
        chat.setHtml()
        binding?.animLayout?.showBulletChat(chat)
    }

    /**
     * A negative targetPosition means leaving the seat; a non-negative one is a seat index. While
     * this user is partying during a PK, either action first asks for confirmation; otherwise it
     * runs at once. A seat index is posted to partyAction, whose observer in initViewModels
     * decides between goOnSeat and asking for mic permission.
     */
    private fun requestSeatChange(targetPosition: Int = -1) {
        if (isPartying() && audioViewModel.partyPkState.value == PartyPkState.PK) {
            val dialog = ConfirmDialog.newInstance(true).apply {
                setTitleVisible(true)
                setTitleText(this@AudioFragment2.getString(R.string.hostTip))
                setMessage(this@AudioFragment2.getString(R.string.audio_waring_seat_when_pk))
                setCancelClickListener { dismiss() }
                setOkClickListener {
                    dismiss()
                    if (targetPosition < 0) leaveRoom()
                    else audioViewModel.partyAction.postValue(targetPosition)
                }
            }
            dialog.show(childFragmentManager, "pkMoveDialog")
        } else if (targetPosition < 0) {
            leaveRoom()
        } else {
            audioViewModel.partyAction.postValue(targetPosition)
        }
    }

    /**
     * Closing the control dialog opens MusicDialog, and closing MusicDialog reopens this dialog
     * while the player has a queue. The two dialogs hand off to each other for as long as music is
     * queued.
     */
    private fun showMusicControlDialog() {
        val dialog = MusicControlDialog.newInstance().apply {
            setCloseListener { showMusicDialog() }
        }
        dialog.show(childFragmentManager, "MusicControlDialog")
    }

    /**
     * Called from initData through initViews. The observers are bound to the fragment's lifecycle,
     * not the view's, so they stay registered across view recreation. isInLive() is read once
     * here, so the host alone follows the music state.
     */
    private fun observeGlobalStates() {
        UnreadCountLiveData.getInstance().observe(this) {
            updateSeatVisibility(it.toInt())
        }
        IMStateLiveData.getInstance().observe(this) {
            refreshImState()
        }
        NetworkStateLiveData.instance.observe(this) {
            onNetworkStateChanged(it)
        }
        if (isInLive()) {
            MediaStateLiveData.getInstance().observe(this) {
                binding?.musicFloatingView?.updateState(it)
            }
        }
    }

    private fun handleVipEntry(wrapper: PayloadWrapper<*>) {
        val entry = wrapper.payload as LiveVipEntry
        // Only three quality values are handled: "HIGHT" plays the car as a big-gift animation,
        // "MIDDLE" and "LOW" show the entry banner, and any other value shows nothing.
        when (entry.quality) {
            "HIGHT" -> binding?.animLayout?.playBigGift(entry.car)
            "MIDDLE", "LOW" -> binding?.animLayout?.showVipEntry(entry)
        }
    }

    private fun handleFollow(wrapper: PayloadWrapper<*>) {
        // Visibility 0 is View.VISIBLE. onFollowAnchor hides followImageView once the user
        // follows, so a visible image means not following, and the tip is marked
        // setFollowed(false) before it goes to the public screen.
        val isFollowed = (binding?.followImageView?.visibility == 0)
        (wrapper.payload as LiveFollow).setFollowed(!isFollowed)
        binding?.pubView?.addPayload(wrapper)
    }

    private fun showMusicDialog() {
        val dialog = MusicDialog.newInstance().apply {
            setOnCloseListener {
                if (MusicPlayerManager.getInstance().hasQueue()) {
                    showMusicControlDialog()
                }
            }
        }
        dialog.show(childFragmentManager, "MusicDialog")
    }

    /**
     * Gifts with no target users are dropped. loopCount is multiplied by the number of targets, so
     * a loop of 2 sent to 3 users plays 6 times. Targets found on seats get a multi-gift fly-out
     * whose second argument is the last seat-item index (2 for three items). The big animation
     * prefers svgaUrl, then mp4Url, then webpUrl.
     */
    private fun handleAudioGift(wrapper: PayloadWrapper<*>) {
        val gift = wrapper.payload as AudioGift
        if (gift.mlmTargetUsers.isNullOrEmpty()) return
        // The multiplication changes the payload object itself, and showRewardGift reads the
        // scaled count.
        gift.loopCount *= gift.mlmTargetUsers.size
        binding?.animLayout?.showRewardGift(gift)
        val seatsInfo = binding?.id12View?.getGiftItems(gift.mlmTargetUsers.map { it.tuuid.toLong() })
        if (!seatsInfo.isNullOrEmpty()) {
            val giftWrap =
                MultiGiftView.GiftWrap(gift.iconUrl, seatsInfo.lastIndex, seatsInfo, "x${gift.count}")
            inflateMultiGiftView()
            multiGiftView?.addGift(giftWrap)
        }
        val animUrl = gift.svgaUrl ?: gift.mp4Url ?: gift.webpUrl
        // A shown lucky box plays its own animation and always goes to the public screen; any
        // other gift goes there only when showInPub() allows it.
        if (gift.rGift != null && gift.rGift.isRShow) {
            binding?.animLayout?.showLuckyBoxGift(gift)
            binding?.pubView?.addPayload(wrapper)
        } else if (gift.showInPub()) {
            binding?.pubView?.addPayload(wrapper)
        }
        animUrl?.let { binding?.animLayout?.playBigGift(it) }
    }


    /**
     * Called first in initData, because the launchers must be registered before the fragment
     * starts.
     */
    private fun registerPermissionLaunchers() {
        audioPermission = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            onAudioPermissionResult(it)
        }

        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            onStoragePermissionResult(it)
        }
    }

    private fun showLuckGiftAnim(wrapper: PayloadWrapper<*>) {
        val liveGift = wrapper.payload as LiveLuckGift
        binding?.animLayout?.showLiveNotification(liveGift.toLiveNotification())
    }

    /**
     * Two target modes. With sendAudioGift (from GiftSelectedEvent) the gift goes to the host
     * alone: micIds holds anchorUid, the count list is [0] and the seat is 0. Otherwise the
     * targets are the keys of giftSelectedMap, its values are the seat indices that syncSeatList
     * keeps current, and guestSeat is this user's own seat index, negative when unseated.
     */
    private fun sendGift(gift: Gift, sendAudioGift: Boolean = false) {
        val guestSeat: Int
        val micIds: List<Long>
        val giftCounts: List<Int>
        if (sendAudioGift){
            guestSeat = 0
            giftCounts = arrayListOf(0)
            micIds = arrayListOf(anchorUid)
        }else {
            giftCounts = audioViewModel.giftSelectedMap.values.toList()
            micIds = audioViewModel.giftSelectedMap.keys.toList()
            // binding!! means this path expects a live view.
            guestSeat = binding!!.id12View.findSeatIndex(selectedUserId())
        }
        // With nothing selected in the normal mode, the request is not sent.
        if (micIds.isEmpty()){
            ToastUtils.showShortToast(R.string.warn_select_user_first)
            return
        }
        // Bag gifts go through sendBagByAudio2 and never auto-join the fans club. Paid gifts pass
        // FansRepo's autoJoin flag, and on success any voucher in the response goes to onVoucher.
        if (gift.isBag){
            giftViewModel.sendBagByAudio2(
                gift.gid, getRoomId(), anchorUid, gift.loopId,
                gift.count, false, giftCounts, micIds, guestSeat, false
            ).observe(this) {
                if (!it.isSuccess) {
                    // A failed send resets a visible quick-send button.
                    if (quicklySendView?.visibility == View.VISIBLE){
                        quicklySendView?.reset()
                    }
                    ToastUtils.showShortToast(it.message)
                }
            }
        }else {
            val autoJoin = FansRepo.getInstance().autoJoin
            giftViewModel.sendGiftByAudio2(
                gift.gid, getRoomId(), anchorUid, gift.loopId,
                gift.count, autoJoin, giftCounts, micIds, guestSeat, false
            ).observe(this) {
                if (it.isSuccess) {
                    AnalyticsManager.getInstance().onSendGift(gift.count)
                    handleVoucher(it, "join_club_normal")
                } else {
                    if (quicklySendView?.visibility == View.VISIBLE){
                        quicklySendView?.reset()
                    }
                    // A balance failure (F_BALANCE) opens the recharge dialog instead of a toast.
                    if (ResultCode.F_BALANCE == it.code) {
                        showRechargeDialog()
                    } else {
                        ToastUtils.showShortToast(it.message)
                    }
                }
            }
        }
    }

    /**
     * The wrapper carries no payload; the type LIVE_OPEN_VIP_TIPS alone tells pubView what to
     * render.
     */
    private fun showVipTips() {
        val wrapper = PayloadWrapper<Any>()
        wrapper.payloadType = PayloadType.LIVE_OPEN_VIP_TIPS
        binding?.pubView?.addPayload(wrapper)
    }

    private fun showNotification(wrapper: PayloadWrapper<*>) {
        val liveNotification = wrapper.payload as LiveNotification
        // Notices whose action is "screenOfWish" are skipped here; all other world notices play on
        // the animation layer.
        if (liveNotification.action != "screenOfWish") {
            binding?.animLayout?.showSuperGiftNotification(liveNotification)
        }
    }

    /**
     * The public screen is cleared before the payload is checked, so a null notification still
     * empties it. The same wrapper is then reused: it becomes a LIVE_SYS_TEXT with the notice
     * HTML, an empty i18n key and the current time.
     */
    private fun showSystemNotice(wrapper: PayloadWrapper<Any>) {
        binding?.pubView?.clearAll()
        val notification = wrapper.payload as LiveNotification? ?: return
        val liveSysText = LiveText()
        liveSysText.text = notification.html
        liveSysText.textI18n = ""
        wrapper.payloadType = PayloadType.LIVE_SYS_TEXT
        wrapper.time = System.currentTimeMillis()
        wrapper.payload = liveSysText
        binding?.pubView?.addPayload(wrapper)
    }

    /**
     * The password page is placed in the top layer with the host uid; setPrivate(false) is passed
     * for this room type.
     */
    private fun showPwdRequireDialog(roomId: Long) {
        val fragment = PwdRequireDialog.newInstance(roomId, anchorUid)
        fragment.setPrivate(false)
        binding?.topLayout?.replaceFragment(fragment)
    }

    /**
     * entryResponse must be non-null here; lazyLoad checks this. A response without data stops
     * here. A stopTime above 0 means the live has already ended, so the finish page is shown. The
     * host joins at once. Anyone else first has the ban time and first-charge flag stored; then a
     * secret room without a ticket goes to handleLiveEntry instead of joining.
     */
    private fun loadLiveEntry() {
        val response = entryResponse!!.data ?: return
        liveEntryData = response
        if (response.liveFull.liveDetail.stopTime > 0) {
            showLiveFinish(buildLiveComplete(liveEntryData!!))
        } else if(isInLive()){
            handleRtcConfig(liveEntryData!!.partyConfig)
        } else {
            RickRepo.get().updateBanTime(liveEntryData!!.banChatEndTime)
            UserManager.getInstance().updateFirstCharge(liveEntryData!!.isFirstCharge)
            val live = liveEntryData!!.liveFull.live
            // Joining needs either an open room or a ticket already in the entry data; otherwise
            // handleLiveEntry shows the password, pay or ticket page.
            if (!live.secretOn() || liveEntryData!!.ticket != null) {
                handleRtcConfig(liveEntryData!!.partyConfig)
            } else {
                handleLiveEntry(live)
            }
        }
    }

    /**
     * Each pubView callback is sent to the matching handler of this fragment: long-press to
     * remind, name to profile, lucky box to gift panel, tips to their actions, and links to a web
     * dialog.
     */
    private fun bindPubViewListeners() {
        binding?.pubView?.run {
            bindViewModel(this@AudioFragment2, relationViewModel)
            setOnChatLongClickListener(this@AudioFragment2::onChatLongClick)
            setOnUsernameClickListener(this@AudioFragment2::onUsernameClicked)
            setOnLuckyBoxGiftClickListener(this@AudioFragment2::onGiftPanelClick)
            setOnSendTextTipsClickListener(this@AudioFragment2::onCloseClick)
            setOnOpenVipTipsClickListener(this@AudioFragment2::onVipClick)
            setOnSuperMangoTipsClickListener(this@AudioFragment2::onSuperMangoHelpClick)
            setOnSendGiftTipsClickListener(this@AudioFragment2::onGiftButtonClick)
            setOnJumpClickListener(this@AudioFragment2::onPubViewUrlClick)
        }
    }

    /**
     * Shows loading until the response arrives, then toasts the message on failure. The forced
     * flag is passed straight to the view model.
     */
    private fun loadSeatList(forced: Boolean) {
        showLoading()
        audioViewModel.loadSeatList(getRoomId(), forced).observe(this) {
            cancelLoading()
            if (!it.isSuccess) {
                ToastUtils.showShortToast(it.message)
            }
        }
    }

    private fun showRechargeDialog() {
        RechargeDialog.newInstance().show(childFragmentManager, "RechargeDialog")
    }

    /**
     * Path used when entry data came through setEntryData instead of an entry response;
     * liveEntryData must already be set. Unlike loadLiveEntry, it runs no secret-room check.
     */
    private fun enterLiveRoom() {
        if (liveEntryData!!.liveFull.liveDetail.stopTime > 0) {
            showLiveFinish(buildLiveComplete(liveEntryData!!))
        } else {
            handleRtcConfig(liveEntryData!!.partyConfig)
        }
    }

    /**
     * Adds a full-size guide overlay on top of the root. Its finishAction removes it again through
     * removeGuiView.
     */
    private fun initAudioRoomView() {
        val mAudioRoomView = AudioRoomGuiView(requireContext())
        mAudioRoomView.finishAction = { removeGuiView() }
        audioRoomGuiView = mAudioRoomView
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        binding?.root?.addView(mAudioRoomView, params)
    }

    /**
     * A null user makes showUserDetail open the host's profile.
     */
    private fun showEmptyUserDialog() {
        showUserDetail(null)
    }

    /**
     * Nothing is posted when app configs are missing. Without a configured liveWelcome, the local
     * join hint is used with an empty i18n key; otherwise the configured message and key are used.
     */
    private fun showWelcomeMessage() {
        val appConfs = AppConfsRepo().confs ?: return
        val desc = appConfs.liveWelcome
        val wrapper = PayloadWrapper<Any>()
        val liveSysText = LiveText()
        wrapper.payloadType = PayloadType.LIVE_SYS_TEXT
        wrapper.time = System.currentTimeMillis()
        wrapper.payload = liveSysText
        if (desc == null) {
            val message = getString(R.string.party_room_join_hint)
            liveSysText.text = message
            liveSysText.textI18n = ""
        } else {
            liveSysText.text = desc.message
            liveSysText.textI18n = desc.i18nKey
        }
        binding?.pubView?.addPayload(wrapper)
    }

    /**
     * The user's level defaults to 0 when nobody is logged in. The second option shows only for a
     * long-press. The confirm button goes through the level check in onRemindDialogChoice, and the
     * cancel button reports the message through onRemindConfirm.
     */
    private fun showLiveRemindDialog(user: UserBase, message: String, longClick: Boolean) {
        val level = UserManager.getInstance().user?.level ?: 0
        val liveRemindDialog = LiveRemindDialog.newInstance()
        liveRemindDialog.setSecondOptionVisible(longClick)
        liveRemindDialog.setConfirmClickListener {
            onRemindDialogChoice(liveRemindDialog, level, user, it)
        }
        liveRemindDialog.setCancelClickListener {
            onRemindConfirm(liveRemindDialog, user, message, it)
        }
        liveRemindDialog.show(childFragmentManager, "live_remind_dialog")
    }

    private fun loadMicStatus() {
        audioViewModel.loadMicStatus(getRoomId(), 0).observe(this) {
            if (!it.isSuccess) {
                ToastUtils.showShortToast(it.message)
            }
        }
    }

    /**
     * type is the seat position chosen in SeatManageDialog, passed to loadSeatPage without
     * forcing.
     */
    private fun loadSeatPage(type: Int) {
        showLoading()
        audioViewModel.loadSeatPage(getRoomId(), false, type).observe(this) {
            cancelLoading()
            if (!it.isSuccess) {
                ToastUtils.showShortToast(it.message)
            }
        }
    }

    /**
     * True when the current user holds a seat in the grid.
     */
    private fun hasSelectedPosition(): Boolean {
        return binding!!.id12View.findSeatIndex(selectedUserId()) >= 0
    }

    /**
     * handleLiveEntry passes false, hiding the header and bottom controls while a password, pay or
     * ticket page covers the room. setupLiveRoom passes true and first resets the clear-screen
     * state.
     */
    private fun setViewsVisible(hasUserData: Boolean) {
        binding?.run {
            val temp = if (hasUserData) View.VISIBLE else View.GONE
            if (hasUserData) {
                root.resetState()
            }
            userLL.visibility = temp
            onlineLl.visibility = temp
            imageView6.visibility = temp
            imageView4.visibility = temp
            imageView7.visibility = temp
            linearLayout2.visibility = temp
            linearLayout3.visibility = temp
            linearLayout4.visibility = temp
        }
    }

    /**
     * A single denied entry in the result map counts as a denial of the whole request.
     */
    private fun onAudioPermissionResult(granted: Map<String, Boolean>) {
        if (granted.containsValue(false)) {
            handlePermissionDenied()
        } else {
            refreshIfNeeded()
        }
    }

    private fun onUserSelected(user: UserBase) {
        showLiveRemindDialog(user, "", false)
    }

    private fun onStoragePermissionResult(it: Map<String, Boolean>) {
        if (it.containsValue(false)) {
            ToastUtils.showShortToast(R.string.permission_error_hint)
        } else {
            onStorageGranted()
        }
    }

    /**
     * On success the live-finished flag is set, so onDestroyView will skip the full release.
     * Without data the activity finishes; with data, resources are released first and the finish
     * page is built from the returned entry data.
     */
    private fun handleLeaveResponse(response: ApiResult<*>) {
        cancelLoading()
        if (response.isSuccess) {
            liveViewModel.setFlag(true)
            if (response.data == null) {
                activity?.finish()
            } else {
                releaseResources2()
                showLiveFinish(buildLiveComplete(response.data as LiveEntryData))
            }
        } else {
            ToastUtils.showShortToast(response.message)
        }
    }

    /**
     * Levels above 15 open the user's profile, so level 16 passes while level 15 sees the level
     * hint dialog.
     */
    private fun onRemindDialogChoice(
        liveRemindDialog: LiveRemindDialog,
        userLevel: Int,
        liveUser: UserBase,
        view: View
    ) {
        liveRemindDialog.dismissAllowingStateLoss()
        if (userLevel > 15) {
            showUserDetail(liveUser)
        } else {
            showLiveRemindLevelDialog()
        }
    }

    /**
     * The clicked value is a uid, opened as that user's profile in this room.
     */
    private fun onUsernameClicked(username: Long) {
        onGuestChanged(getRoomId(),username)
        AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_PUB_USERNAME)
    }

    /**
     * Builds a minimal user from the chat sender. The message must be non-null, since it is forced
     * with !!.
     */
    private fun onChatLongClick(liveUser: LiveUser, message: String?) {
        val user = UserBase()
        user.name = liveUser.name
        user.uid = liveUser.uid
        showLiveRemindDialog(user, message!!, true)
    }


    /**
     * 10000 ms, read by getLiveId as the interval of the code 8 seat refresh loop.
     */
    private val liveId: Long = 10000L

    /**
     * 3000 ms, read by getUserId as the retry delay of the code 7 invite while a blocking dialog
     * is showing.
     */
    private val userId: Long = 3000L

    private var disabled: Boolean = false

    /**
     * With no banners the strip is hidden. The adapter is attached only on the first call, with
     * the view cache sized to the banner count, for example 4, so no page is rebuilt while it
     * cycles; later calls only replace the data and restart. Clicks look up the banner in
     * liveEntryData when the click happens.
     */
    private fun updateBanners() {
        val banners = liveEntryData?.banners
        if (banners.isNullOrEmpty()) {
            binding!!.banner.visibility = View.GONE
            return
        }
        binding!!.banner.let {
            if (it.adapter == null) {
                it.visibility = View.VISIBLE
                it.setAdapter(getBannerAdapter())
                (it.viewPager2.getChildAt(0) as androidx.recyclerview.widget.RecyclerView).setItemViewCacheSize(banners.size)
                it.setOnBannerListener { _, pos ->
                    if (ClickGuard.isFastDoubleClick(it)) {
                        return@setOnBannerListener
                    }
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

    /**
     * Hidden when there is no diamond chest. The web view is inflated once, with a transparent
     * background and the JsAndroid bridge; every later call only shows it and loads the jump url
     * with the host uid added.
     */
    private fun updateDiamondChest() {
        val diamondChest = liveEntryData?.diamondChest
        if (diamondChest == null) {
            webView?.visibility = View.GONE
        } else {
            if (webView == null) {
                webView = binding!!.upStub.inflate() as WebView
                webView!!.setBackgroundColor(0)
                webView!!.addJavascriptInterface(
                    JsAndroidBridge(activity),
                    "JsAndroid"
                )
                webView!!.webViewClient = eventObserver
                WebViewHelper.initSettings(webView)
            }
            webView!!.visibility = View.VISIBLE
            val url = PageRouter.appendH5ParamsWithTid(liveEntryData!!.diamondChest.jumpUrl, anchorUid)
            webView!!.loadUrl(url)
        }
    }

    /**
     * No games: the svga is released and hidden. Exactly one game: its image replaces the
     * animation. Several: a looping svga shows. openGameEntry makes the matching choice when
     * tapped.
     */
    private fun updateGameEntry() {
        val games = liveEntryData?.games
        binding?.svgaImage?.let {
            if (games.isNullOrEmpty()) {
                it.releaseSvga()
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE

                if (games.size == 1) {
                    it.releaseSvga()
                    ImageLoader2.loadImage(requireContext(), games[0].imgUrl, 0, 0, it)
                } else {
                    it.loadSvga("svga/mango_play.svga")
                }
            }
        }
    }

    /**
     * The emote goes to the public screen and plays on the seat of the sender's uid.
     */
    private fun showEmojiOnSeat(wrapper: PayloadWrapper<*>) {
        val liveEmoji = wrapper.payload as LiveEmoji
        binding?.pubView?.addPayload(wrapper)
        binding?.id12View?.showEmoji(liveEmoji, liveEmoji.user.uid)
    }

    /**
     * Only a WAITING request is cancelled with the server; a successful answer clears the state
     * and stops the refresh loop.
     */
    private fun cancelPartyRequest() {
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
        // postValue applies the state later on the main thread. The pending guestLimit
        // messages are removed right away, so none of them runs after the request is cleared.
        audioViewModel.partyRequestState.postValue(PartyRequestState.NONE)
        mainHandler?.removeMessages(guestLimit)
    }

    private fun handleHeartbeatResponse(response: ApiResult<*>) {
        if (response.isSuccess) {
            mainHandler?.removeMessages(refreshWhat)
        } else {
            mainHandler?.sendEmptyMessage(refreshWhat)
        }
    }

    /**
     * post runs after the next layout pass, so pubView has its measured height when the reward
     * margin is worked out.
     */
    private fun postFrameUpdate() {
        binding?.pubView?.let {
            it.post { adjustRewardLayoutMargin() }
        }
    }

    private fun isPartying(): Boolean {
        return audioViewModel.partyRequestState.value == PartyRequestState.PARTYING
    }

    /**
     * True when neither the gift dialog nor the input dialog is in the child fragment manager. The
     * handler uses it to postpone pop-ups such as the first-charge page.
     */
    private fun isNoDialogShowing(): Boolean {
        val giftShowing = FragmentUtils.hasFragmentOfClass(childFragmentManager, AudioGiftDialog::class.java.name)
        val inputShowing = FragmentUtils.hasFragmentOfClass(childFragmentManager, RoomInputDialog::class.java.name)
        return !giftShowing && !inputShowing
    }

    /**
     * Three roles. The host always gets the manager style, the mic toggle and a fresh audio
     * permission request on every state change. A manager gets the same style, but the toggle only
     * shows while PARTYING. Everyone else gets NONE (apply), WAITING (waiting animation) or
     * PARTYING (mic-off style with toggle), and the unread count badge is hidden for them.
     */
    private fun updateRequestButtonText(state: PartyRequestState) {
        binding?.let {
            if (isInLive()) {
                it.linearLayout3.setBackgroundResource(R.drawable.ellipse_5_3_radius30)
                it.svgaImage4.releaseSvga()
                it.svgaImage4.setImageResource(R.drawable.ic_mic_on)
                it.textView3.setText(R.string.guanliyuanxiamai)
                it.imageView3.visibility = View.VISIBLE
                disabled = false
                // For the host, refreshIfNeeded returns at once, so this request only makes sure
                // the permission is granted.
                requestAudioPermission()
            } else if (isSeatLimitReached()) {
                it.linearLayout3.setBackgroundResource(R.drawable.ellipse_5_3_radius30)
                it.svgaImage4.releaseSvga()
                it.svgaImage4.setImageResource(R.drawable.ic_mic_on)
                it.textView3.setText(R.string.guanliyuanxiamai)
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
        val muted = audioViewModel.micMuted.value == true || audioViewModel.seatMuted.value == true
        // The engine exists only once the room has set it up; the first values come before that.
        if (AgoraManager.isInitialized()) AgoraManager.getInstance().setRecordingVolume(if (!muted) 100 else 0)
        binding?.imageView3?.isSelected = muted
    }

    private fun onGiftPanelClick() {
        showGiftDialog()
        AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_GIFT_PANEL)
    }

    /**
     * NONE hides the board, resets the result panel, turns off seat PK mode when the grid is
     * ready, sets layoutMode to 1 and anchors pubView below the seat grid again. PREPARE shows the
     * board. PK also starts the board countdown from the config and binds the last board, but only
     * when the countdown is above 0.
     */
    private fun updatePkState(currentPkState: PartyPkState) {
        if (binding == null) {
            return
        }

        when (currentPkState) {
            PartyPkState.NONE -> {
                partyPkBoardView?.dismiss()
                partyPkResultView?.reset()
                if (binding!!.id12View.isAdapterReady()) {
                    binding!!.id12View.setPkState(false)
                }
                audioViewModel.layoutMode.value = 1

                binding!!.pubView.let {
                    val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
                    // The constraint is only written when it differs.
                    if (layoutParams.topToBottom != binding!!.id12View.id) {
                        layoutParams.topToBottom = binding!!.id12View.id
                    }
                }
            }

            PartyPkState.PREPARE -> showPartyPkBoard()

            PartyPkState.PK -> {
                showPartyPkBoard()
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

    /**
     * The host ignores this. Otherwise isManager in the entry data is updated, so every later
     * isSeatLimitReached check sees the new role. During PREPARE the board switches between active
     * and standby, the mic button is redrawn, and the room info and apply dialogs are closed so
     * they reopen with the new rights.
     */
    private fun onManagerOnoffChanged(liveCmd: PayloadWrapper<*>) {
        if (isInLive()) {
            return
        }

        val payload = liveCmd.payload as Onoff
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
        // partyRequestState must already hold a value here.
        updateRequestButtonText(audioViewModel.partyRequestState.value!!)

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
            confirmDialog.dismissAllowingStateLoss()
        }
        confirmDialog.setCancelClickListener {
            confirmDialog.dismissAllowingStateLoss()
        }
        confirmDialog.show(childFragmentManager, "live_remind_level_dialog")
    }

    private fun onRequestFinished(response: ApiResult<*>) {
        cancelLoading()

        if (!response.isSuccess) {
            ToastUtils.showShortToast(response.message)
        }
    }

    private fun onGuestLiveHello(wrapper: PayloadWrapper<*>) {
        val payload = wrapper.payload as GuestLiveHello? ?: return
        if (payload.user == null) {
            return
        }

        if (!isInLive()) {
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
            AgoraManager.getInstance().setClientRoleAudience()
        }

        binding?.pubView?.addPayload(wrapper)
    }

    /**
     * Reports the long-pressed message of that user through requestUserInfo.
     */
    private fun onRemindConfirm(dialog: LiveRemindDialog, liveUser: UserBase, msg: String, v: View) {
        dialog.dismissAllowingStateLoss()
        requestUserInfo(liveUser, msg)
    }

    private fun onCloseClick(v: View) {
        showUserDetail(null)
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

    /**
     * Empty seat: managers and the host get the lock and kick menu; anyone else gets a toast if
     * the seat is locked, or otherwise a request for that seat index. Occupied seat: the
     * occupant's profile opens.
     */
    private fun handleSeatClick(seat: PartySeat, index: Int) {
        when (val user = seat.user) {
            null -> {
                if (isSeatLimitReached()) {
                    showSeatManageDialog(seat.isLock, index)
                } else {
                    if (seat.isLock) {
                        ToastUtils.showShortToast(R.string.anjiesuo)
                        return
                    }

                    requestSeatChange(index)
                }
            }

            else -> {
                onGuestChanged(getRoomId(), user.uid)
            }
        }
    }
    /**
     * Host-center entry, inflated once from roomContainer by initHostCenterView.
     */
    private var hostCenterView: LinearLayoutCompat? = null
    /**
     * Set by the partyAction observer before it asks for mic permission. refreshIfNeeded requests
     * party info only while it is true, and a denied permission clears it.
     */
    private var joinSeatAfterPermission: Boolean = false
    /**
     * Seat count of the room, set from the config in setupLiveRoom, from each SeatStatus payload
     * and after a successful seat-count change. PartySeatSettingDialog starts from it.
     */
    private var maxPosition: Int = 0

    /**
     * Flags in NewFunctionRepo pick the guide. The host gets the room-info guide. Anyone else gets
     * the seat guide when clickSeatGuide is set, otherwise the join guide when clickJoinGuide is
     * set. The seat guide waits for the grid's layout through post, so the seat view has a
     * position in the window.
     */
    private fun showGuideIfNeeded() {
        if (binding == null) return
        val repo = NewFunctionRepo()
        if (isInLive() && repo.roomInfoSetting) {
            initAudioRoomView()
            audioRoomGuiView?.showRoomInfoGuide()
            return
        }
        if (!isInLive() && (repo.clickSeatGuide || repo.clickJoinGuide)) {
            initAudioRoomView()
            if (repo.clickSeatGuide) {
                binding!!.id12View.post {
                    // Point the guide at the centre of the last seat
                    val index = binding!!.id12View.getSeatDataList().size - 1
                    val view = binding!!.id12View.getSeatView(index) ?: return@post
                    val location = intArrayOf(0, 0)
                    view.getLocationInWindow(location)
                    audioRoomGuiView?.showSeatGuide(
                        location[0] + view.width / 2, location[1] + view.height / 2
                    )
                }
            } else {
                audioRoomGuiView?.showJoinGuide()
            }
        }
    }

    /**
     * Posts the party config's notify HTML as a tip; nothing is posted before entry data exists.
     */
    private fun showAudioNotify() {
        val config = getAudioConfig() ?: return
        val wrapper = PayloadWrapper<AudioNotify>()
        val notify = AudioNotify()
        notify.html = config.notify
        wrapper.payloadType = PayloadType.LIVE_NOTIFY_TIPS
        wrapper.payload = notify
        binding?.pubView?.addPayload(wrapper)
    }

    private fun observeRoomInfo(roomId: Long) {
        audioViewModel.getRoomInfo(roomId).observe(this) { response ->
            if (!response.isSuccess) ToastUtils.showShortToast(response.message)
        }
    }

    private fun onGiftButtonClick(view: View) {
        showGiftPanel()
        AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_GIFT_PANEL)
    }

    /**
     * The reward layer's bottom margin is pubView's height less 30.toPixels(), so the reward
     * layout sits just above the top of the public screen. postFrameUpdate calls it after layout.
     */
    private fun adjustRewardLayoutMargin() {
        if (binding?.pubView != null) {
            val margin = binding!!.pubView.height - 30.toPixels()
            binding!!.animLayout.setRewardLayoutMarginBottom(margin)
        }
    }

    /**
     * Mute sets the signal and music volumes to 0; otherwise both are set to 100. The MORE_MUTE
     * menu item flips the stored flag and calls this again.
     */
    private fun applySoundMute() {
        val volume = if (SoundSettingRepo.getInstance().soundMute) 0 else 100
        AgoraManager.getInstance().setSignalVolume(volume)
        AgoraManager.getInstance().setMusicVolume(volume)
    }

    /**
     * Each option closes the dialog after it starts its request. Lock toggles the lock through
     * kickSeat, the page and list options reload seats, and kick-user calls setSeatState, which
     * always passes true for that position.
     */
    private fun showSeatManageDialog(seatLocked: Boolean, position: Int) {
        val dialog = SeatManageDialog.newInstance(seatLocked, isInLive())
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
        dialog.setOnKickUserListener { view -> onSeatManageKick(this, position, dialog, view) }
        dialog.setOnLeaveListener { view -> onSeatManageLeave(this, dialog, view) }
        dialog.setOnCancelClickListener { view -> onSeatManageCancel(dialog, view) }
        dialog.show(childFragmentManager, "SeatManageDialog")
    }

    /**
     * Double taps on pubView are dropped; the link opens in a web dialog.
     */
    private fun onPubViewUrlClick(url: String) {
        if (ClickGuard.isFastDoubleClick(binding!!.pubView)) return
        openWebDialog(url)
    }

    private fun syncSeatList() {
        // partySeats is read as an UnPeekLiveData so the list can be posted.
        val seatDataList = binding!!.id12View.getSeatDataList()
        (audioViewModel.partySeats as UnPeekLiveData<List<PartySeat>>).postValue(seatDataList)
        val giftSelectedMap = audioViewModel.giftSelectedMap
        // Re-map selected gift targets to their current seat index; drop users no longer seated
        val iterator = giftSelectedMap.entries.iterator()
        // For example, if the selected uid 42 moved from seat 3 to seat 5, its value becomes 5; if
        // 42 left the seats, the entry is removed, so sendGift never targets a user who is gone.
        while (iterator.hasNext()) {
            val entry = iterator.next()
            var found = false
            for ((index, seat) in seatDataList.withIndex()) {
                if (seat.user?.uid == entry.key) {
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

    /**
     * The action is forced to "sweet" before display; showSweetAnimAndMessage does the same and
     * also adds the message to the public screen.
     */
    private fun showSweetAnim(wrapper: PayloadWrapper<*>) {
        val notification = wrapper.payload as LiveNotification
        notification.action = "sweet"
        binding?.animLayout?.showLiveNotification(notification)
    }

    /**
     * Inflated once and only reached from the host branch of setupLiveRoom. A tap opens the
     * live-center page for this party room in a web dialog.
     */
    private fun initHostCenterView() {
        if (hostCenterView != null) return
        val view = binding?.roomContainer?.inflate()
        hostCenterView = view as LinearLayoutCompat
        hostCenterView!!.setOnClickListener {
            WebViewDialog.newInstance(
                PageRouter.appendLiveParams(
                    BaseUrlManager.getH5BaseUrl() + "/modules/liveCenter/index.html?type=party", getRoomId()
                ), false, true
            ).show(childFragmentManager, "audio_host_center_dialog")
        }
    }

    /**
     * The seat count can only change when no PK is set up. The loading dialog cannot be cancelled
     * meanwhile. On success maxPosition takes the new value and the setting dialog is closed.
     */
    private fun showPartySeatSetting(position: Int) {
        if (audioViewModel.partyPkState.value != PartyPkState.NONE) {
            ToastUtils.showShortToast(getString(R.string.audio_room_no_party_room_tip))
            return
        }
        showLoading(cancelable = false)
        audioViewModel.changeSeatNum(getRoomId(), position).observe(this) { response ->
            cancelLoading()
            if (!response.isSuccess) {
                ToastUtils.showShortToast(response.message)
            } else {
                this.maxPosition = position
                FragmentUtils.dismissDialogsByClass(
                    childFragmentManager, PartySeatSettingDialog::class.java.name
                )
            }
        }
    }

    /**
     * The count is only stored; showAudienceDialog reads it when opened.
     */
    private fun updateAudienceCount(wrapper: PayloadWrapper<*>) {
        val audience = wrapper.payload as LiveAudience
        liveEntryData?.liveFull?.live?.audienceCount = audience.count
    }

    private fun showSweetAnimAndMessage(wrapper: PayloadWrapper<*>) {
        val notification = wrapper.payload as LiveNotification
        notification.action = "sweet"
        binding?.animLayout?.showLiveNotification(notification)
        binding?.pubView?.addPayload(wrapper)
    }

    /**
     * The web view is inflated once from upStub7 with a transparent background and the JsAndroid
     * bridge; each non-empty url then shows it and loads the url with the live parameters added.
     */
    private fun showOverlayWeb(url: String?) {
        // An empty url hides the overlay web view
        if (url.isNullOrEmpty()) {
            overlayWebView?.visibility = View.GONE
        } else {
            if (overlayWebView == null) {
                val view = binding!!.upStub7.inflate()
                overlayWebView = view as WebView
                overlayWebView!!.setBackgroundColor(0)
                overlayWebView!!.addJavascriptInterface(JsAndroidBridge(activity), "JsAndroid")
                overlayWebView!!.webViewClient = eventObserver
                WebViewHelper.initSettings(overlayWebView)
            }
            overlayWebView!!.visibility = View.VISIBLE
            val fullUrl = PageRouter.appendLiveParams(url, getRoomId())
            overlayWebView!!.loadUrl(fullUrl)
        }
    }

    /**
     * liveViewModel and audioViewModel are activity-scoped; the others are scoped to this
     * fragment. The observers bind the request state to the mic button, the PK state to the board,
     * and both mute flags to updateMicState.
     */
    private fun initViewModels() {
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
        audioViewModel.partyRequestState.observe(this) { state -> updateRequestButtonText(state) }
        audioViewModel.partyPkState.observe(this) { state -> updatePkState(state) }
        audioViewModel.seatMuted.observe(this) { on -> updateMicState(on) }
        audioViewModel.micMuted.observe(this) { on -> updateMicState(on) }
        // partyAction codes: -2 cancels a waiting request, -3 leaves the seat, and any other value
        // (a seat index, or -1 from an accepted invite) requests a seat. A user already partying
        // goes to goOnSeat; anyone else has the intent stored and the mic permission requested,
        // and a full grant then leads to requestPartyInfo.
        audioViewModel.partyAction.observe(this) { action ->
            when (action) {
                -2 -> cancelPartyRequest()
                -3 -> leaveRoom()
                else -> if (isPartying()) {
                    goOnSeat()
                } else {
                    joinSeatAfterPermission = true
                    requestAudioPermission()
                }
            }
        }
    }

    /**
     * The admin flag is the host check. The count and filter default to 0 before entry data
     * exists.
     */
    private fun showAudienceDialog() {
        val dialog = AudienceDialog()
        dialog.admin = isInLive()
        dialog.roomId = getRoomId()
        dialog.anchorId = getRoomId()
        dialog.audienceCount = liveEntryData?.liveFull?.live?.audienceCount ?: 0L
        dialog.filterType = liveEntryData?.liveFull?.liveDetail?.adminLimit ?: 0
        dialog.show(childFragmentManager, "audienceDialog")
        AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_AUDIENCE)
    }

    /**
     * Opens the notification's popUrl in the navigation web view; an empty url does nothing.
     */
    private fun showPopUrl(wrapper: PayloadWrapper<*>) {
        val notification = wrapper.payload as LiveNotification
        if (!TextUtils.isEmpty(notification.popUrl)) {
            PageRouter.showNavigationWebView(activity, this, notification.popUrl, getRoomId())
        }
    }

    /**
     * isPartyPk means a PK is running, so the state becomes PK; otherwise battleOn == 1 means
     * PREPARE. In both cases the host's PK seat is set from battleJoin. If neither holds, the
     * state is left as it is. setupLiveRoom calls it, and for the host code 9 calls it once more
     * 10 s later.
     */
    private fun syncPartyPkState() {
        val config = getAudioConfig() ?: return
        if (config.isPartyPk) {
            binding!!.id12View.setHostPkPosition(config.battleJoin)
            audioViewModel.partyPkState.postValue(PartyPkState.PK)
        } else if (config.battleOn == 1) {
            binding!!.id12View.setHostPkPosition(config.battleJoin)
            audioViewModel.partyPkState.postValue(PartyPkState.PREPARE)
        }
    }

    /**
     * The launcher is null until initData has run, and then the call does nothing.
     */
    private fun requestAudioPermission() {
        val permissions = PermissionUtils.audioPermissions()
        audioPermission?.launch(permissions)
    }

    private fun openCheckIn() {
        PageRouter.routeUrlWithFragment(
            requireActivity(), this,
            BaseUrlManager.getH5BaseUrl() + "/modules/checkin/index.html?tb=daily", getRoomId()
        )
    }

    /**
     * Copy of liveEntryData that handleRtcConfig takes just before setupLiveRoom, which reads
     * entry fields through it. clearRoomState sets it back to null.
     */
    private var entryData: LiveEntryData? = null
    private var entryResult: ApiResult<LiveEntryData>? = null

    /**
     * Created once by initMessageHandler, in initView. Every timer and every engine callback that
     * touches views goes through it, and removeCallbacksAndMessages(null) in the release paths
     * clears them all at once.
     */
    private var mainHandler: Handler? = null


    /**
     * Inflated once; the generated id lets pubView be constrained below the board. The board's
     * start button asks the server to start the battle. Managers and the host get the active
     * board, others the standby one. The seat grid enters PK mode and pubView moves below the
     * board.
     */
    private fun showPartyPkBoard() {
        var boardView: PartyPkBoardView? = partyPkBoardView
        if (boardView == null) {
            val binding = binding
            val vsStub: ViewStub? = binding!!.upStub5
            boardView = vsStub!!.inflate() as PartyPkBoardView
            partyPkBoardView = boardView
            boardView!!.id = View.generateViewId()
            boardView.onActionListener = object : PartyPkBoardView.ActionListener {
                override fun onStart() {
                    audioViewModel.startBattle(getRoomId())
                        .observe(this@AudioFragment2) { if (!it.isSuccess) ToastUtils.showShortToast(it.message) }
                }

                // Nothing in the room names an action for the board's cancel and confirm buttons.
                override fun onCancel() {}

                override fun onConfirm() {}
            }
        }
        val isHost: Boolean = isSeatLimitReached()
        partyPkBoardView?.isHost = isHost
        if (isHost) {
            partyPkBoardView?.showActive()
        } else {
            partyPkBoardView?.showStandby()
        }
        partyPkBoardView?.visibility = View.VISIBLE
        binding!!.id12View.setPkState(true)
        val childLp: ConstraintLayout.LayoutParams =
            binding!!.pubView.getLayoutParams() as ConstraintLayout.LayoutParams
        if (childLp.topToBottom != partyPkBoardView!!.id) {
            childLp.topToBottom = partyPkBoardView!!.id
        }
    }

    /**
     * After a board update, a PARTYING user whose uid is on no seat has both mute flags cleared
     * and becomes audience again. The request state itself is not changed here.
     */
    private fun stopPartyIfNoSeat() {
        val i: Int = if (binding?.id12View != null) binding?.id12View?.findSeatIndex(getMyUid()) ?: -1 else -1
        if (i < 0) {
            val vm: AudioViewModel? = audioViewModel
            if (vm!!.partyRequestState
                    .getValue() === PartyRequestState.PARTYING
            ) {
                vm.micMuted.postValue(false)
                vm.seatMuted.postValue(false)
                AgoraManager.getInstance().setClientRoleAudience()
            }
        }
    }

    /**
     * The current seat count is sent, or -1 when seatCountLiveData has no value. A successful
     * request sets WAITING and starts the code 8 refresh loop.
     */
    private fun requestPartyInfo() {
        showLoading()
        val audioViewModel = audioViewModel
        val intValue = audioViewModel.seatCountLiveData.getValue() ?: -1
        audioViewModel
            .fetchPartyInfo(getRoomId(), intValue)
            .observe(this, { response ->
                cancelLoading()
                if (response.isSuccess) {
                    audioViewModel.partyRequestState
                        .postValue(PartyRequestState.WAITING)
                    // A successful request starts the repeating guestLimit refresh.
                    val handler = mainHandler
                    handler?.sendEmptyMessage(guestLimit)
                } else {
                    ToastUtils.showShortToast(response.message)
                }
            })
    }

    /**
     * Only the image url is posted; whatever observes partyBg draws it.
     */
    private fun applyPartyBackground(wrapper: PayloadWrapper<*>) {
        val bg = wrapper.getPayload() as AudioBg
        val vm = audioViewModel
        vm.partyBg.postValue(bg.imgUrl)
    }

    /**
     * Inflated once. A draw hides the panel at once, while a result stays up for 5000 ms before it
     * is hidden through the handler.
     */
    private fun initPartyPkResultView() {
        if (partyPkResultView == null) {
            val vsStub: ViewStub? = binding!!.upStub6
            partyPkResultView = vsStub!!.inflate() as PartyPkResultView
            partyPkResultView?.onResultActionListener = object: PartyPkResultView.OnResultActionListener {
                override fun onDraw() {
                    onPkResultClosed(this@AudioFragment2)
                }
                override fun onResult(result: PartyPkEnd?) {
                    mainHandler?.postDelayed({
                        onPkResultClosed(this@AudioFragment2)
                    }, 5000L)
                }
            }
        }
    }

    /**
     * Created only when absent, so a recreated view keeps the handler and its queued messages.
     * Each code is dispatched through the companion getters. Three branches postpone themselves
     * while a gift or input dialog is showing: code 5 by 3000 ms, code 3 by 6000 ms and code 7 by
     * 3000 ms.
     */
    private fun initMessageHandler() {
        if (mainHandler == null) {
            val looper = Looper.getMainLooper()
            mainHandler = object : WeakHandler<AudioFragment2>(looper, this) {
                override fun handleMessage(msg: Message?, referent: AudioFragment2) {
                    if (msg == null) return
                    val what = msg.what
                    when {
                        what == getRoomTickMsg(this@AudioFragment2) -> onRoomTick(referent)
                        what == this@AudioFragment2.waitTickMsg -> onWaitTick(referent)
                        what == getClearTimerMsg(this@AudioFragment2) -> {
                            if (!isNoDialogShowing()) {
                                // 仍有弹窗时延后重试
                                this.sendEmptyMessageDelayed(getClearTimerMsg(this@AudioFragment2), getHandlerOwnerId(this@AudioFragment2))
                            } else {
                                handleClearTimer(referent)
                            }
                        }
                        what == getRefreshSeatsMsg(this@AudioFragment2) -> refreshSeats(referent)
                        what == getRefreshMsg(this@AudioFragment2) -> {
                            if (!isNoDialogShowing()) {
                                // 仍有弹窗时延后重试
                                this.sendEmptyMessageDelayed(getRefreshMsg(this@AudioFragment2), getRoomIdFromField(this@AudioFragment2))
                                return
                            }
                            handleRefresh(referent)
                        }
                        what == getRoomRankMsg(this@AudioFragment2) -> onRoomRank(referent)
                        what == this@AudioFragment2.anchorWhat -> {
                            if (!isNoDialogShowing()) {
                                // 仍有弹窗时延后重试
                                this.sendEmptyMessageDelayed(
                                    this@AudioFragment2.anchorWhat,
                                    getUserId(this@AudioFragment2)
                                )
                                return
                            }
                            val anchor = this@AudioFragment2.anchor
                            showGuestInviteDialogFrom(referent, anchor?.userBase)
                        }
                        what == this@AudioFragment2.guestLimit -> {
                            refreshLiveRoom(referent)
                            // Removing first keeps a single queued copy, even when
                            // requestPartyInfo, onEntryResponse or setupLiveRoom sent code 8 while
                            // one was already waiting, so the refresh stays 10000 ms apart.
                            this.removeMessages(this@AudioFragment2.guestLimit)
                            this.sendEmptyMessageDelayed(this@AudioFragment2.guestLimit, getLiveId(this@AudioFragment2))
                        }
                        what == this@AudioFragment2.refreshWhat -> reloadMicStatus(referent)
                        what == getWaitCountMsg(this@AudioFragment2) -> updateLiveTimer(referent)
                        what == getRefreshPartyMsg(this@AudioFragment2) -> refreshPartyState(referent)
                    }
                }
            }
        }
    }

    /**
     * Opens this room's message list dialog and logs the chat event.
     */
    private fun refreshLiveState() {
        val fragment = MsgDialog.newInstance(getRoomId())
        fragment.show(childFragmentManager, "msgDialog")
        AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_CHAT)
    }

    /**
     * Inflated once in compact mode. onSend takes the Gift from the view tag, applies the chosen
     * count, updates the combo and sends it in the normal seat-target mode. A missing tag, for
     * example after onDismiss, sends nothing.
     */
    private fun initQuicklySendView() {
        if (quicklySendView == null) {
            val vsStub: ViewStub? = binding!!.upStub4
            quicklySendView = vsStub!!.inflate() as QuicklySendView
            quicklySendView!!.setCompactMode(true)
            quicklySendView!!.setOnSendClickListener(object: QuicklySendView.OnSendClickListener {
                override fun onDismiss() {
                    quicklySendView!!.tag = null
                }
                override fun onSend(count: Long) {
                    val tag = quicklySendView!!.tag
                    if (tag !is Gift) {
                        return
                    }
                    tag.setCount(count)
                    LiveRouter.updateGiftCombo(tag)
                    this@AudioFragment2.sendGift(tag)
                }
            })
        }
    }

    /**
     * The logged-in uid is handed to the engine as an Int, and 0 is used when nobody is logged in.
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
     * The income goes to the host's seat; the last argument tells the grid whether no PK is set
     * up.
     */
    private fun applyLiveStatistics(wrapper: PayloadWrapper<*>) {
        val liveStatistics = wrapper.getPayload() as LiveStatistics
        if (binding != null && binding?.id12View != null) {
            binding?.id12View?.updateIncome(
                liveStatistics.income,
                anchorUid,
                audioViewModel.partyPkState.getValue() === PartyPkState.NONE
            )
        }
    }

    /**
     * Needs entryData, which handleRtcConfig sets just before calling. applyEntryData runs before
     * the binding check, so the view model gets the data even without a view. Without a live or a
     * party config, the method stops after that.
     */
    private fun setupLiveRoom() {
        val vm: AudioViewModel? = audioViewModel
        vm!!.entryTime = getEnterTime()
        vm.applyEntryData(entryData)
        val binding = binding ?: return
        val live: Live = entryData?.liveFull?.live ?: return
        val audioConfig: AudioConfig? = getAudioConfig()
        if (audioConfig == null) return

        maxPosition = audioConfig.maxPosition

        // 有转盘游戏时显示入口
        binding.imageView11.visibility =
            if (entryData?.turntableGame != null) View.VISIBLE else View.GONE
        // 更新头顶的框和图片
        if (entryData?.guardUser != null) {
            val cp = entryData!!.guardUser.avatar
            binding.headView.updateAvatar(
                cp,
                entryData!!.guardUser.headwear
            )
        } else {
            binding.headView.updateAvatar(R.mipmap.icon_enter_room_topright, null)
        }
        // 更新麦位
        val findGuest = createHostUser(live.diamondSum)
        // The host's seat is built from the room's diamondSum and placed at seat 0 of a grid sized
        // by maxPosition.
        binding.id12View.applySeatMode(maxPosition, findGuest)
        binding.giveawaysSvg.loadSvga("svga/gift_button.svga")
        refreshRoomHeader()
        syncSeatList()

        val bannerUrl = entryData?.luckyBag?.jumpUrl
        showOverlayWeb(bannerUrl)
        updateBanners()

        // 更新游戏
        updateGameEntry()
        // 更新礼物面板
        updateGiftPanel()

        // 同步派对状态
        syncPartyPkState()

        // The mic button and mic state are drawn once here, before the request state below is set,
        // and then again by the observers.
        initLiveButtons()

        setViewsVisible(true)

        // setValue changes the state at once, on this thread, so the branches below and the timers
        // see the new state without waiting for a post. Outside a live the status check is polled.
        // In a live, the guestLimit loop and the PK timer start instead.
        if (!isInLive()) {
            audioViewModel.partyRequestState.setValue(PartyRequestState.NONE)
            binding.frameLayout.visibility = View.GONE
            binding.imageView10.visibility = View.VISIBLE
            showWaitingState()
            showNotifyTips()
            sendProportionTips()
            updateDiamondChest()
            mainHandler?.sendEmptyMessageDelayed(checkStatusWhat, checkStatusDelay)
            scheduleTimers()
        } else {
            audioViewModel.partyRequestState.setValue(PartyRequestState.PARTYING)
            binding.frameLayout.visibility = View.VISIBLE
            binding.imageView10.visibility = View.GONE
            initHostCenterView()
            mainHandler?.sendEmptyMessage(guestLimit)
            mainHandler?.sendEmptyMessageDelayed(pkTimerWhat, pkTimerDelay)
        }

        // Runs after both branches so the guide points at the final seat layout.
        showGuideIfNeeded()
        postFrameUpdate()
    }

    /**
     * The dialog starts from the current maxPosition. A confirmed count goes to
     * showPartySeatSetting, which checks the PK state before it sends.
     */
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
         * Kick-user on a seat: setSeatState on that position, then the manage dialog closes.
         */
        private fun onSeatManageKick(fragment: AudioFragment2, i: Int, manageDialog: SeatManageDialog, view: View?) {
            fragment.setSeatState(i)
            manageDialog.dismissAllowingStateLoss()
        }

        fun getQuicklySendView(fragment: AudioFragment2): QuicklySendView? {
            return fragment.quicklySendView
        }

        /**
         * Engine rejoin callback: reloads the seat list without forcing.
         */
        private fun refreshAfterDelay(fragment: AudioFragment2) {
            fragment.onAfterSeatsChanged()
        }

        /**
         * The leave option reloads the seat list with forced set to true.
         */
        private fun onSeatManageLeave(fragment: AudioFragment2, manageDialog: SeatManageDialog, view: View?) {
            fragment.loadSeatList(true)
            manageDialog.dismissAllowingStateLoss()
        }

        fun getRefreshWhat(fragment: AudioFragment2): Int {
            return fragment.refreshWhat
        }

        private fun onConfirmDismiss(confirmDialog: ConfirmDialog, view: View?) {
            confirmDialog.dismissAllowingStateLoss()
        }

        private fun onSeatManageCancel(manageDialog: SeatManageDialog, view: View?) {
            manageDialog.dismissAllowingStateLoss()
        }

        /**
         * Code 8, the repeating seat refresh.
         */
        fun getPkRefreshWhat(fragment: AudioFragment2): Int {
            return fragment.guestLimit
        }

        private fun onConfirmExit(confirmDialog: ConfirmDialog, fragment: AudioFragment2, view: View?) {
            confirmDialog.dismissAllowingStateLoss()
            fragment.handleBackPress()
        }

        fun getAnchorWhat(fragment: AudioFragment2): Int {
            return fragment.anchorWhat
        }

        /**
         * Codes the timers queue (scheduleTimers, the task-watch and PK polling) mapped to the
         * handler branches that serve them.
         */
        fun getRoomTickMsg(fragment: AudioFragment2): Int = fragment.seatCount

        /**
         * Code 5, the first-charge page.
         */
        fun getClearTimerMsg(fragment: AudioFragment2): Int = fragment.firstChargeMsg

        /**
         * Code 4, the VIP tip.
         */
        fun getRefreshSeatsMsg(fragment: AudioFragment2): Int = fragment.micCount

        /**
         * Code 3, the fans-group reload.
         */
        fun getRefreshMsg(fragment: AudioFragment2): Int = fragment.fansTickMsg

        /**
         * Code 6, the task-watch poll.
         */
        fun getRoomRankMsg(fragment: AudioFragment2): Int = fragment.checkStatusWhat

        /**
         * Code 9, the one-time PK sync.
         */
        fun getWaitCountMsg(fragment: AudioFragment2): Int = fragment.pkTimerWhat

        /**
         * Code 18, the audio token refresh.
         */
        fun getRefreshPartyMsg(fragment: AudioFragment2): Int = fragment.refreshAnchorWhat

        /** Retry delays used while a blocking dialog is showing. */
        private fun getHandlerOwnerId(fragment: AudioFragment2): Long = fragment.messageDelay

        /**
         * 6000 ms retry for code 3.
         */
        private fun getRoomIdFromField(fragment: AudioFragment2): Long = fragment.roomId

        /**
         * 3000 ms retry for code 7.
         */
        private fun getUserId(fragment: AudioFragment2): Long = fragment.userId

        /** Interval of the repeating room refresh. */
        private fun getLiveId(fragment: AudioFragment2): Long = fragment.liveId

        /** 25 s into the room: the text tip on the public screen. */
        private fun onRoomTick(fragment: AudioFragment2) {
            fragment.sendTextTips()
        }

        /** 15 s into the room: the send-gift tip on the public screen. */
        private fun onWaitTick(fragment: AudioFragment2) {
            fragment.sendGiftTipsPayload()
        }

        /**
         * Code 5, once no blocking dialog is showing.
         */
        private fun handleClearTimer(fragment: AudioFragment2) {
            fragment.showFirstChargeDialog()
        }

        /** Queued 3 s in for users without a VIP level. */
        private fun refreshSeats(fragment: AudioFragment2) {
            fragment.showVipTips()
        }

        /** The fans-group tick reloads the fans info, which queues the next tick itself. */
        private fun handleRefresh(fragment: AudioFragment2) {
            fragment.observeFansGroup()
        }

        /** Task-watch polling; onTaskWatchResult queues the next poll. */
        private fun onRoomRank(fragment: AudioFragment2) {
            fragment.loadFansGroupTask()
        }

        /**
         * Code 7: the invite comes from the host's user data and is dropped by
         * showGuestInviteDialog when the user already has a seat or any request state.
         */
        private fun showGuestInviteDialogFrom(fragment: AudioFragment2, user: UserBase?) {
            fragment.showGuestInviteDialog(user)
        }

        /**
         * Code 8: one seat-list reload; the handler queues the next one.
         */
        private fun refreshLiveRoom(fragment: AudioFragment2) {
            fragment.refreshLiveRoom()
        }

        private fun reloadMicStatus(fragment: AudioFragment2) {
            fragment.loadMicStatus()
        }

        /**
         * Code 9: reads the party config again and moves the PK state to PK or PREPARE.
         */
        private fun updateLiveTimer(fragment: AudioFragment2) {
            fragment.syncPartyPkState()
        }

        /**
         * Code 18: fetches a new audio token and renews it in the engine.
         */
        private fun refreshPartyState(fragment: AudioFragment2) {
            fragment.refreshAudioToken()
        }

        /**
         * Hides the PK result panel; the next PK end shows it again.
         */
        private fun onPkResultClosed(fragment: AudioFragment2) {
            fragment.partyPkResultView?.visibility = View.GONE
        }

        private fun onSeatUpdated(fragment: AudioFragment2, seatNum: Int) {
            fragment.showPartySeatSetting(seatNum)
        }
    }

    private val roomMessage: Int = 12
    private val seatMessage: Int = 13
    private val rankMessage: Int = 14
    private val onlineMessage: Int = 15
    private val giftMessage: Int = 16
    private val wishMessage: Int = 17
    /**
     * 3000 ms, read by getHandlerOwnerId as the retry delay of code 5.
     */
    private val messageDelay: Long = 3000L

    /**
     * Also called from onSecretStateChanged with the private room's config. A null config ends the
     * screen, after recording an exception whose message is the anchor JSON (or the host uid) and
     * whose cause is the JSON of the entry response; any failure while recording is ignored.
     * Otherwise the engine is set up, the seats are refreshed, and setupLiveRoom builds the room.
     */
    private fun handleRtcConfig(rtcConfig: RtcConfig?) {
        if (rtcConfig == null) {
            ToastUtils.showShortToast(R.string.room_token_empty)
            try {
                val liveDataStr = if (activity is AudioPlayActivity2) {
                    (activity as AudioPlayActivity2).getAnchorJson()
                } else {
                    "Host uid=${anchorUid}"
                }
                FirebaseCrashlytics.getInstance().recordException(
                    Throwable(liveDataStr, Throwable(Gson().toJson(entryResponse)))
                )
            } catch (e: Exception) {
            }
            activity?.finish()
            return
        }
        // The engine is prepared for audio only, with volume reports on, and the role is set
        // before the channel is joined: broadcaster for the host, audience for everyone else.
        AgoraManager.setup2(rtcConfig.appId)
        AgoraManager.getInstance().addEventListener(this)
        AgoraManager.getInstance().disableVideo()
        AgoraManager.getInstance().enableVolumeIndication()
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
        // Entering the same live again skips the state reset and the channel join, so the existing
        // connection stays.
        if (!LiveRouter.isSameLive()) {
            prepareRoomState()
            setupRtcEngine(rtcConfig)
            if (!isInLive()) {
                enterAudienceMode()
            }
        }
        // The seats, header and buttons of the entered room (setupLiveRoom had no caller).
        entryData = liveEntryData
        setupLiveRoom()
    }

    /**
     * Only a non-empty voucher id goes on, as a join_club_normal event.
     */
    private fun handleVoucher(it: ApiResult<GiftSend>, id: String) {
        val data = it.getData() ?: return
        val voucherId = data.getVoucherId()
        if (!TextUtils.isEmpty(voucherId)) {
            onVoucher(JoinClubEvent(id, voucherId))
        }
    }

    /**
     * Needs an anchor; the second argument tells the dialog whether the entry data already has a
     * fans group for this user.
     */
    private fun showFansClubDialog() {
        val userBase = anchor?.userBase ?: return
        val fansGroup = userBase.fansGroup
        FansClubDialog.newInstance(
            anchor,
            liveEntryData!!.fansGroup != null,
            fansGroup?.fansGroupId ?: 0L
        ).show(childFragmentManager, "fans_club_dialog")
    }

    /**
     * Does nothing when the room has no turntable game; otherwise opens its jump url with the host
     * uid.
     */
    private fun openTurntable() {
        if (liveEntryData?.turntableGame == null) return
        PageRouter.routeUrlWithFragment(
            requireActivity(),
            this,
            liveEntryData!!.turntableGame.jumpUrl,
            anchorUid
        )
    }

    /**
     * Inflated once from liveGiftContainer; handleAudioGift and updateGiftPanel call it before
     * use.
     */
    private fun inflateMultiGiftView() {
        if (multiGiftView != null) return

        multiGiftView = binding!!.liveGiftContainer.inflate() as MultiGiftView
    }

    private fun sendGiftTipsPayload() {
        val payloadWrapper = PayloadWrapper<Any>()
        payloadWrapper.setPayloadType(PayloadType.LIVE_SEND_GIFT_TIPS)
        binding?.pubView?.addPayload(payloadWrapper)
    }

    /**
     * Runs only when the entry data has a fans group. The result, through onFansGroupLoaded and
     * updateFansBadge, decides whether the next code 3 tick is queued.
     */
    private fun observeFansGroup() {
        val fansGroup = liveEntryData?.fansGroup ?: return
        fansClubViewModel.loadClubEntryInfo(fansGroup.fansGroupId).observe(this) {
            onFansGroupLoaded(it)
        }
    }

    /**
     * Joins only when the host's fansGroup has isOwner set; success gives a level-1 membership
     * through onFansGroupJoined.
     */
    private fun joinFansGroup(voucherId: String) {
        val fansGroup = anchor?.userBase?.fansGroup ?: return
        if (!fansGroup.isOwner) return
        fansClubViewModel.joinClub(fansGroup.fansGroupId, voucherId)
            .observe(this) {
                onFansGroupJoined(fansGroup, it)
            }
    }

    private fun openFollowFlow() {
        followAnchor()
        AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_FOLLOW)
    }

    /**
     * Managers and the host get the host view, and only the host can edit the notice. The follow
     * state is read from followBtn: hidden means followed.
     */
    private fun showRoomInfoDialog() {
        val dialog = AudioRoomInfoDialog().apply {
            setLiveId(getRoomId())
            setUserId(getShortIdOrDefault())
            setDefaultTitle(getNameOrDefault())
            setHost(isSeatLimitReached())
            setCanEditNotice(isInLive())
            setFollowed(!(this@AudioFragment2.binding?.followBtn?.isVisible ?: false))
        }
        dialog.show(childFragmentManager, "AudioRoomInfoDialog")
    }

    /**
     * The header, public screen, input bar, animation layer, action bar and banners slide away
     * together when the screen is cleared. The gift svga is stopped and hidden on restore, and
     * loaded again on clear.
     */
    private fun setupViews() {
        binding?.apply {
            StatusBarUtil.applyStatusBarOffset(context, statusBarSpace)
            root.addClearViews(topBar, pubView, inputBar, animLayout, actionLayout, bannerFrameLayout)
            root.setOnSlideListener(object : ClearScreenLayout.OnSlideListener {
                override fun onRestored() {
                    stopSvga(this@AudioFragment2.binding?.giveawaysSvg)
                    this@AudioFragment2.binding?.giveawaysSvg?.isVisible = false
                }

                override fun onCleared() {
                    this@AudioFragment2.binding?.giveawaysSvg?.loadSvga("svga/gift_button.svga")
                }
            })
            bindPubViewListeners()
            setupSeatViews()
            id12View.seatItemClickListener = { seat, index ->
                handleSeatClick(seat, index)
            }
            actionLayout.setOnClickListener { onMicClick() }
            setClickListener(
                this@AudioFragment2,
                headView, followBtn, tvFansLevel, titleView, tvOnlineCount, shareView, imageView7, frameLayout2, imageView,
                imageView3, ivChat, ivEmoji, giveawaysSvg, svgaImage, ivRank, linearLayout3, imageView11, ivWish
            )
        }
    }

    /**
     * Skipped when bean sharing is disabled in the configs or there is no party config; otherwise
     * the config's proportion is posted as a tip.
     */
    private fun sendProportionTips() {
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

    /**
     * Success with data copies the id, level and background into the entry's fans group; success
     * without data removes it. Either way updateFansBadge decides on the next tick. A failed load
     * retries after 30000 ms.
     */
    private fun onFansGroupLoaded(it: ApiResult<ClubBaseInfo>) {
        if (it.isSuccess()) {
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
            mainHandler?.sendEmptyMessageDelayed(fansTickMsg, fansTickDelay)
        }
    }

    /**
     * The new membership starts at level 1 with the club's id, and the badge is redrawn.
     */
    private fun onFansGroupJoined(clubInfo: FansClub, response: ApiResult<*>) {
        if (response.isSuccess()) {
            liveEntryData!!.fansGroup = ClubBaseInfo().apply {
                this.fansGroupId = clubInfo.fansGroupId
                this.lev = 1
            }
            updateFansBadge()
        }
    }

    /**
     * Only the "on" state acts: a toast, and a record of the ban for the logged-in user in this
     * room. A logged-in user is expected here.
     */
    private fun handleOnoff(payload: PayloadWrapper<*>) {
        val onoff = payload.payload as Onoff
        if (onoff.isOn) {
            ToastUtils.showShortToast(R.string.audio_start_mute)
            val userId = UserManager.getInstance().user.uid
            LiveForbidRecordManager().save(userId, getRoomId())
        }
    }

    /**
     * When the current user's own follow action comes back from the room, an AmountEvent is posted
     * so onFollowAnchor updates the follow UI.
     */
    private fun handleLiveAction(payload: PayloadWrapper<*>) {
        val liveAction = payload.payload as LiveAction
        val user = liveAction.user
        if (liveAction.textI18n == "TEXT_FOLLOW_LIVE" && user != null) {
            val userInfo = UserManager.getInstance().user
            if (userInfo != null && user.uid == userInfo.uid) {
                EventBus.getDefault().post(AmountEvent(true, anchorUid))
            }
        }
    }

    private fun sendTextTips() {
        val payloadWrapper = PayloadWrapper<Any>()
        payloadWrapper.setPayloadType(PayloadType.LIVE_SEND_TEXT_TIPS)
        binding?.pubView?.addPayload(payloadWrapper)
    }

    /**
     * The badge shows only when the host's fansGroup has isOwner set and the user follows. With
     * group data it shows the level on the configured background, or the default one, and queues
     * the next code 3 tick in 30000 ms. Without data it shows the join background and cancels the
     * ticks, so the reload only polls while a level is shown.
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
                    this@AudioFragment2.mainHandler?.sendEmptyMessageDelayed(fansTickMsg, fansTickDelay)
                } else {
                    setBackgroundResource(R.drawable.fans_club_join_bg)
                    text = ""
                    this@AudioFragment2.mainHandler?.removeMessages(fansTickMsg)
                }
            }
        } else {
            binding?.tvFansLevel?.isVisible = false
            mainHandler?.removeMessages(fansTickMsg)
        }
    }

    /**
     * The host always sees the board: the list layout while there are no bulletins, the rotating
     * bulletins once there are. Others see it only while bulletins exist. wishListBinding must
     * already be inflated.
     */
    private fun updateWishVisibility() {
        if (isInLive()) {
            if ((wishListBinding!!.bulletinView.bulletins ?: emptyList()).isEmpty()) {
                wishListBinding!!.root.isVisible = true
                wishListBinding!!.bulletinView.isVisible = false
                wishListBinding!!.layoutList.isVisible = true
            } else {
                wishListBinding!!.root.isVisible = true
                wishListBinding!!.layoutList.isVisible = false
                wishListBinding!!.bulletinView.isVisible = true
            }
        } else {
            if ((wishListBinding!!.bulletinView.bulletins ?: emptyList()).isEmpty()) {
                wishListBinding!!.root.isVisible = false
            } else {
                wishListBinding!!.root.isVisible = true
                wishListBinding!!.layoutList.isVisible = false
                wishListBinding!!.bulletinView.isVisible = true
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

    /**
     * Stops when wishes are switched off, or for non-hosts when there are none. Otherwise the
     * board is inflated, the entry's wishing gifts are added, and visibility is decided again.
     */
    private fun refreshWishBulletins() {
        val show = liveEntryData?.isShowWish ?: false
        val hasWishes = !liveEntryData?.wishingGifts.isNullOrEmpty()
        if (!show || (!isInLive() && !hasWishes)) return
        inflateSurfaceSkinSheet()
        if (hasWishes) {
            wishListBinding!!.bulletinView.addBulletins(liveEntryData?.wishingGifts)
        }
        updateWishVisibility()
    }

    /**
     * The share text, cover and ids come from the host, falling back to the current user.
     * linkValue holds the app link with the host uid, and link the download page with the room
     * parameters added.
     */
    private fun shareRoom() {
        val sai = ShareAnchorInfo()
        sai.content = ShareHelper.buildShareTitle(getNameOrDefault(), getShortIdOrDefault())
        sai.cover = getRoomCoverOrAvatar()
        sai.mangoId = getShortIdOrDefault()
        sai.name = getNameOrDefault()
        sai.type = "live"
        sai.linkValue = "mangolive://live?tid=" + anchorUid
        sai.link = PageRouter.appendRoomParams(
            BaseUrlManager.getH5BaseUrl() + "/modules/downloadPage/index.html",
            anchorUid, getShortIdOrDefault(), getNameOrDefault(), getAvatarOrDefault(), getRoomCoverOrAvatar()
        )
        ShareDialog { type -> onSharePlatformSelected(this, sai, type) }.show(childFragmentManager, "shareDialog")
    }

    /**
     * Time of the last applied guest board; showGuestBoard ignores older boards.
     */
    private var lastBoardTime = 0L

    /**
     * The result goes to onFollowResult, which on success posts the AmountEvent that hides the
     * follow controls.
     */
    private fun followAnchor() {
        showLoading()
        relationViewModel.updateFollow(true, anchorUid).observe(this) { response ->
            onFollowResult(this, response)
        }
    }

    fun openLiveRoom(link: String, from: LiveRouterFrom = LiveRouterFrom.entry_liveroom_reward_msg) {
        PageRouter.routeUrlWithSource(activity, this, link, anchorUid, from)
    }

    private fun showGiftPanel() {
        cancelLoading()
        AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_GIFT_PANEL)
    }

    // Inflates the wish board from its stub on first use
    private fun inflateSurfaceSkinSheet() {
        if (wishListBinding == null) {
            wishListBinding = ViewstubWishListBinding.bind(binding!!.bottomContainer.inflate())
            wishListBinding!!.root.setOnClickListener {
                showWishDialog()
            }
            // Added to the clear-screen layers so the wish board slides away with the rest.
            binding?.root?.addClearViews(wishListBinding!!.root)
        }
    }

    private fun onSharePlatformSelected(fragment: AudioFragment2, anchorInfo: ShareAnchorInfo, platformName: String) {
        // Instagram needs the share permissions first. Without them the launcher asks, and a full
        // grant calls onStorageGranted, which opens the share sheet again. Every other platform
        // shares at once.
        if (platformName == "INSTAGRAM") {
            val permissions = PermissionUtils.getSharePermissions()
            if (PermissionUtils.hasPermissions(fragment.requireActivity(), permissions)) {
                ShareManager.getInstance().share(fragment.requireActivity(), anchorInfo, platformName)
            } else {
                fragment.permissionLauncher?.launch(permissions)
            }
        } else {
            ShareManager.getInstance().share(fragment.requireActivity(), anchorInfo, platformName)
        }
    }

    /**
     * Success posts AmountEvent(true, host uid), which onFollowAnchor uses to hide the follow
     * button. Failure closes the loading dialog and shows the server message.
     */
    private fun onFollowResult(fragment: AudioFragment2, response: ApiResult<*>) {
        if (response.isSuccess) {
            fragment.cancelLoading()
            EventBus.getDefault().post(AmountEvent(true, fragment.anchorUid))
        } else {
            fragment.cancelLoading(false, response.message, false)
        }
    }

    private fun showGuardianDialog() {
        GuardianDialog.newInstance(anchorUid)
            .show(childFragmentManager, "GuardianDialog")
    }

    /**
     * The update time is recorded before anything else, so it is recorded even when the board was
     * never inflated.
     */
    private fun removeWishFromBoard(wrapper: PayloadWrapper<*>) {
        wishListViewModel.updateLastTime(System.currentTimeMillis())
        val wish = wrapper.payload as LiveWish
        val board = wishListBinding ?: return
        board.bulletinView.removeBulletin(wish)
        refreshWishBulletins()
    }

    /**
     * The title falls back to the host name when empty. The id is formatted with Locale.ENGLISH,
     * so digits stay Western in every locale. The follow button is hidden for the host and for a
     * followed host.
     */
    private fun refreshRoomHeader() {
        val live = liveEntryData?.liveFull?.live ?: return
        val binding = binding
        if (binding != null) {
            binding.roomCoverIv.loadImageDefault(requireContext(), live.cover)
            binding.titleView.text = if (live.title.isNullOrEmpty()) getNameOrDefault() else live.title
            val format = getString(R.string.uid)
            binding.liveId.text = String.format(Locale.ENGLISH, format, getShortIdOrDefault())
            val follow = anchor?.relation?.follow() ?: false
            binding.followBtn.visibility = if (follow || isInLive()) View.GONE else View.VISIBLE
        }
    }

    private fun showSoundSettings() {
        SoundSettingDialog.newInstance().show(childFragmentManager, "SoundSettingDialog")
    }

    /**
     * Builds the finish-page data from the entry: title, cover, audience, diamonds, new fans,
     * start and stop times and score info, with the host as user.
     */
    private fun buildLiveComplete(data: LiveEntryData): LiveComplete {
        val live = data.liveFull.live
        val liveDetail = data.liveFull.liveDetail
        val user = LiveUser()
        user.uid = anchorUid
        user.shortId = getShortIdOrDefault()
        user.name = getNameOrDefault()
        user.avatar = getAvatarOrDefault()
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
        complete.scoreInfo = data.scoreInfo
        return complete
    }

    private fun handleGuardNotice(wrapper: PayloadWrapper<Any>) {
        val guard = wrapper.payload as LiveGuard
        // The notice always plays on the animation layer.
        val notification = guard.toLiveNotification()
        binding?.animLayout?.showLiveNotification(notification)
        val hostUser = guard.hostUser
        // Only the host's own room shows the notice in the message list
        if (hostUser != null && hostUser.uid == anchorUid) {
            wrapper.payload = notification
            binding?.pubView?.addPayload(wrapper)
        }
    }

    private fun completeWish(wrapper: PayloadWrapper<*>) {
        wishListViewModel.updateLastTime(System.currentTimeMillis())
        val wish = wrapper.payload as LiveWish
        // Setting completeNumber to wishNumber marks the wish as fully reached before the board
        // updates it.
        wish.completeNumber = wish.wishNumber
        inflateSurfaceSkinSheet()
        wishListBinding!!.bulletinView.updateBulletin(wish)
        refreshWishBulletins()
        val tag = "${wish.giftName}${wish.wishNumber}"
        // The host gets the success dialog and everyone else the fans version; the tag is built
        // from the gift name and wish number.
        if (isInLive()) {
            WishSuccessDialog.newInstance(wish).show(childFragmentManager, tag)
        } else {
            WishSuccessFansDialog.newInstance(wish).show(childFragmentManager, tag)
        }
    }

    /**
     * The dialog gets 1 for managers and the host, 0 for everyone else.
     */
    private fun showApplyMicDialog() {
        val seatLimitReached = if (isSeatLimitReached()) 1 else 0
        AudioApplyDialog.newInstance(getRoomId(), seatLimitReached)
            .show(childFragmentManager, "AudioApplyDialog")
    }

    private fun showStoreDialog() {
        StoreDialog.newInstance().show(childFragmentManager, "StoreDialog")
    }

    /**
     * The host's avatar, else the current user's, else an empty string.
     */
    private fun getAvatarOrDefault(): String {
        val anchor = anchor
        if (anchor != null) {
            return anchor.userBase.avatar
        }
        val user = UserManager.getInstance().user
        return user?.avatar ?: ""
    }

    private fun showGuestBoard(wrapper: PayloadWrapper<*>) {
        val board = wrapper.payload as GuestLiveBoard
        // Ignore boards older than the last one applied
        if (wrapper.time < lastBoardTime) {
            return
        }
        lastBoardTime = wrapper.time
        val users: List<GuestLiveUser> = board.users
        // Checks whether the host uid holds a seat on the board.
        var hasMyUid = false
        for (user in users) {
            if (user.uid == anchorUid) {
                hasMyUid = true
                break
            }
        }
        // After the seats change, the gift selections are matched to the new seats, the PK scores
        // are applied again, a user who lost their seat drops back to audience, and the waiting
        // count goes to the badge.
        binding?.id12View?.updateSeatUsers(users, anchorUid, hasMyUid)
        syncSeatList()

        partyPkBoard?.userList?.forEach { user ->
            binding?.id12View?.updatePkIncome(user.score, user.uuid)
        }

        stopPartyIfNoSeat()
        updateUnreadBadge(board.waiting)
    }

    private fun showAudioManageDialog() {
        AudioManageDialog.newInstance(getRoomId())
            .show(childFragmentManager, "audio_manage_dialog")
    }

    /**
     * The ticket page is placed in the top layer with the entry data and host uid.
     */
    private fun showTicketRequireDialog(type: TicketType) {
        val dialog = TicketRequireDialog.newInstance(type, liveEntryData, anchorUid)
        binding?.topLayout?.replaceFragment(dialog)
    }

    private fun getRoomCoverOrAvatar(): String {
        return liveEntryData?.liveFull?.live?.cover ?: getAvatarOrDefault()
    }

    /**
     * Only the host and managers track the waiting count.
     */
    private fun handleGuestCount(wrapper: PayloadWrapper<*>) {
        if (!isInLive() && !isSeatLimitReached()) {
            return
        }
        updateUnreadBadge((wrapper.payload as GuestLiveCount).waitingCount)
    }

    private fun resetPkState() {
        binding!!.id12View.setHostPkPosition(0)
        audioViewModel.partyPkState.postValue(PartyPkState.PREPARE)
        binding?.id12View?.resetPkIncome()
    }

    /**
     * Queues code 7 after 5000 ms when the config's autoInvite is 1.
     */
    private fun scheduleAutoInvite() {
        val config = getAudioConfig() ?: return
        if (config.autoInvite == 1) {
            mainHandler?.sendEmptyMessageDelayed(anchorWhat, autoInviteDelay)
        }
    }

    /**
     * Called only from the listener branch of setupLiveRoom, so the host never gets these tips.
     */
    private fun scheduleTimers() {
        // Delays are 25 s, 15 s and 3 s.
        mainHandler?.sendEmptyMessageDelayed(seatCount, 25000L)
        mainHandler?.sendEmptyMessageDelayed(waitTickMsg, 15000L)
        // First fans-group reload after 30000 ms; updateFansBadge decides whether it keeps
        // repeating.
        mainHandler?.sendEmptyMessageDelayed(fansTickMsg, fansTickDelay)
        // The VIP tip goes only to users without a VIP level.
        if (UserManager.getInstance().user?.vipLevelEnum == null) {
            mainHandler?.sendEmptyMessageDelayed(micCount, 3000L)
        }
        // The first-charge page comes up after 120000 ms for users the entry marks as
        // first-charge.
        if (liveEntryData?.isFirstCharge == true) {
            mainHandler?.sendEmptyMessageDelayed(firstChargeMsg, firstChargeDelay)
        }
        scheduleAutoInvite()
    }

    /**
     * The host's name, else the current user's, else an empty string.
     */
    private fun getNameOrDefault(): String {
        val anchor = anchor
        if (anchor != null) {
            return anchor.userBase.name
        }
        val user = UserManager.getInstance().user
        return user?.name ?: ""
    }

    /**
     * Handles LIVE_RTC_ACCEPT. A user already partying is skipped. Otherwise the seat is joined,
     * and onAudioResponse turns a success into PARTYING with the broadcaster role.
     */
    private fun loadAudioState(wrapper: PayloadWrapper<*>) {
        if (isPartying()) return
        showLoading(getString(R.string.connecting))
        audioViewModel.joinSeat(getRoomId()).observe(this) { response ->
            onAudioResponse(this, response)
        }
    }

    /**
     * Fetches this room's user data. onUserQueryResult toasts on success and passes the server
     * message to cancelLoading on failure.
     */
    private fun observeUserState() {
        userViewModel.fetchRoomUser(getRoomId()).observe(this) { response ->
            onUserQueryResult(response)
        }
    }

    private fun showBackgroundDialog() {
        val dialog = AudioBackgroundDialog.newInstance()
        dialog.setSelectListener { background ->
            onBackgroundChanged(background)
        }
        dialog.show(childFragmentManager, "AudioBackgroundDialog")
    }

    /**
     * The host's dot is imageView12, everyone else's imageView5. INVISIBLE keeps the layout space
     * when the count is 0.
     */
    private fun updateSeatVisibility(count: Int) {
        if (isInLive()) {
            binding?.imageView12?.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
        } else {
            binding?.imageView5?.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * The host's short id, else the current user's, else 0.
     */
    private fun getShortIdOrDefault(): Long {
        val anchor = anchor
        if (anchor != null) {
            return anchor.userBase.shortId
        }
        val user = UserManager.getInstance().user
        return user?.shortId ?: 0L
    }
    private var isLiveEnded = false
    /**
     * Fixed at first read; setupLiveRoom reads it as the view model's entry time.
     */
    private val enterTimeLazy: Lazy<Long> = lazy { System.currentTimeMillis() }
    private val handlerMapLazy: Lazy<HashMap<Class<*>, Any>> = lazy {
        HashMap<Class<*>, Any>()
    }

    /**
     * Created at the first updateBanners call that finds banners.
     */
    private val bannerAdapterLazy: Lazy<HybridBannerAdapter> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        HybridBannerAdapter(requireActivity(), getRoomId())
    }
    private val roomCallbackLazy = lazy { object : Any() {} }

    /**
     * The host's uid, or the current user's when no anchor is set, which matches isInLive()
     * treating that case as the host.
     */
    private val anchorUid: Long
        get() = anchor?.let { it.userBase.uid } ?: getMyUid()

    private fun onAudioTokenResult(response: ApiResult<*>) {
        if (response.isSuccess()) {
            val audioToken = response.data as AudioToken?
            val rtcConfig = audioToken?.rtcConfig ?: return
            liveEntryData?.partyConfig?.token = rtcConfig.token
            renewToken(rtcConfig.token)
            fetchRoomInfo()
            setupRtcEngine(rtcConfig)
        } else {
            ToastUtils.showShortToast(response.message)
            cancelLoading()
        }
    }

    private fun toastIfFailed(response: ApiResult<*>) {
        if (!response.isSuccess()) {
            ToastUtils.showShortToast(response.message)
        }
    }

    private fun onBackgroundChanged(background: AudioBackground) {
        observeRoomInfo(background.resourcesId.toLong())
    }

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

    private fun showQuicklySend(gift: Gift?) {
        if (gift == null) return
        initQuicklySendView()
        quicklySendView!!.setTag(gift)
        quicklySendView!!.setIcon(gift.iconUrl)
        quicklySendView!!.setQuicklyCount(giftViewModel.getGiftCount().value ?: 1)
    }

    private fun openChat(userBase: UserBase) {
        val chatUser = ChatUser()
        chatUser.id = userBase.uid
        chatUser.name = userBase.name
        chatUser.avatar = userBase.avatar
        chatUser.gender = userBase.gender
        chatUser.labels = listOf(userBase.levelIcon)
        val dialog = ChatDialog.newInstance(getRoomId(), chatUser)
        dialog.show(childFragmentManager, "chatDetailMsgDialog")
    }

    /**
     * Party config of the room; null until entry data arrives and again after clearRoomState.
     */
    private fun getAudioConfig(): AudioConfig? {
        return liveEntryData?.liveFull?.liveDetail?.partyDetail
    }

    /**
     * A server mute shows a toast. The flag is posted, and its observer sets the recording volume
     * through updateMicState.
     */
    private fun onSeatMute(message: PayloadWrapper<*>) {
        val audioBoxMute = message.payload as SeatMute
        if (audioBoxMute.isMute) {
            ToastUtils.showShortToast(R.string.room_mic_muted)
        }
        audioViewModel.seatMuted.postValue(audioBoxMute.isMute)
    }

    /**
     * Clearing isMinimized makes the release path tear down the engine. leaveRoom(true) finishes
     * the activity when the leave succeeds.
     */
    private fun exitDirectly() {
        audioViewModel.isMinimized = false
        leaveRoom(true)
    }

    private fun hideNetworkState() {
        binding?.netWorkView?.visibility = View.GONE
    }

    private fun getBannerAdapter(): HybridBannerAdapter {
        return bannerAdapterLazy.value
    }

    /**
     * The grid takes the new seat count and per-seat states. When the count changes, the
     * multi-gift positions are cleared and the reward margin is measured again. If the current
     * user is seated, the state of that seat sets seatMuted. The full list is then posted for
     * other observers.
     */
    private fun onSeatStatus(message: PayloadWrapper<*>) {
        val seatStatus = message.payload as SeatStatus
        val maxSeat = seatStatus.maxPosition
        binding?.id12View?.applySeatMode(maxSeat)
        binding?.id12View?.updateSeatStates(seatStatus.rtcStatusList)
        if (maxPosition != maxSeat) {
            maxPosition = maxSeat
            multiGiftView?.clearLists()

            postFrameUpdate()
        }
        val position = binding?.id12View?.findSeatIndex(getMyUid()) ?: -1
        if (position >= 0) {
            // Sync the mute state of the current user's own seat
            val mySeatStatus = seatStatus.rtcStatusList?.firstOrNull {
                it.position == position
            }
            if (mySeatStatus != null) audioViewModel.seatMuted.postValue(mySeatStatus.isMute)
        }
        audioViewModel.seatStatusList.postValue(seatStatus.rtcStatusList)
    }

    private fun handleExit() {
        if (isLiveEnded) {
            if (hasSelectedPosition()) {
                leaveRoom()
            }
            ToastUtils.showShortToast(R.string.live_finish)
        } else {
            if (isInLive()) {
                activity?.finish()
            } else {
                if (hasSelectedPosition()) {
                    leaveRoom()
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

    /**
     * Shows the warning text with only an OK button.
     */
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
     * Only the "on" state acts: a toast, then the activity finishes.
     */
    private fun onForceQuit(message: PayloadWrapper<*>) {
        val payload = message.payload as Onoff
        if (payload.isOn) {
            ToastUtils.showShortToast(R.string.quit_look)
            activity?.finish()
        }
    }

    /**
     * Host seat: position 0 with the host flag, the host's uid, name and avatar, and no head
     * frame. The endTime argument is stored as the seat income, and setupLiveRoom passes the
     * room's diamondSum there.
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
     * A bag that is not shown passes null, which hides the overlay web view.
     */
    private fun onLuckyBag(message: PayloadWrapper<*>) {
        val luckyBag = message.payload as LuckyBag
        if (luckyBag.show) {
            showOverlayWeb(luckyBag.url)
        } else {
            showOverlayWeb(null)
        }
    }

    /**
     * Safe to call twice; the second call finds no view.
     */
    private fun removeGuiView() {
        if (audioRoomGuiView == null) {
            return
        }
        binding?.root?.removeView(audioRoomGuiView)
        audioRoomGuiView = null
    }

    /**
     * The dialog gets the host flag and the host uid as room id.
     */
    private fun showWishDialog() {
        val dialog = RoomWishDialog()
        dialog.setHost(isInLive())
        dialog.setRoomId(anchorUid)
        dialog.show(childFragmentManager, "wish_list_dialog")
    }

    /**
     * 0 when nobody is logged in.
     */
    private fun getMyUid(): Long {
        val udb = UserManager.getInstance().getUser()
        return udb?.uid ?: 0L
    }

    /**
     * A seat muted by the server blocks this with a toast. Otherwise micMuted is flipped, and its
     * observer sets the recording volume.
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
     * Reached through code 18. A new token is stored in the entry's party config and passed to the
     * engine; failed or empty responses change nothing.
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
     * Skipped for users who are not first-charge, and when TimeUtils.isSameDay matches the stored
     * repo value with now. Otherwise the repo is marked and the first-charge page opens at 375x640
     * in a web dialog.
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
        val content = PageRouter.appendH5ParamsWithTid("$h5BaseUrl/modules/firstcharge/index.html?width=375&height=640", getRoomId())
        WebViewDialog.newInstance(content, false).show(childFragmentManager, "WebViewDialog")
    }

    private fun getHandlerMap(): HashMap<Class<*>, Any> {
        return handlerMapLazy.value
    }

    /**
     * Checks run in order: the isInLive() path always opens the manage dialog, and a reached seat
     * limit requests directly whatever the request state. Otherwise REQUESTING cancels by posting
     * -2, NONE requests, ON_SEAT opens the seat panel, and any other state does nothing.
     */
    private fun onMicClick() {
        // The host opens the manage dialog and a manager opens the apply dialog. Everyone else
        // acts on the request state: WAITING posts -2, which cancels the request; NONE opens the
        // apply dialog; PARTYING toggles the mic; other values do nothing.
        when {
            isInLive() -> {
                showAudioManageDialog()
            }
            isSeatLimitReached() -> {
                showApplyMicDialog()
            }
            else -> {
                when (audioViewModel.partyRequestState.value) {
                    PartyRequestState.WAITING -> audioViewModel.partyAction.postValue(-2)
                    PartyRequestState.NONE -> showApplyMicDialog()
                    PartyRequestState.PARTYING -> toggleMic()
                    else -> {}
                }
            }
        }
    }

    /**
     * Hands the new token to the engine without rejoining the channel.
     */
    private fun renewToken(token: String) {
        AgoraManager.getInstance().renewToken(token)
    }

    private fun showFollowRemind() {
        val isShow = binding?.followBtn?.visibility == View.VISIBLE
        if (isShow) {
            val dialog = FollowRemindDialog.newInstance(anchor)
            dialog.show(childFragmentManager, "followRemindDialog")
        }
    }

    private fun enterLive() {
        val from = (activity as? AudioPlayActivity2)?.getRouterFrom()
        liveViewModel.entryLiveFrom(getRoomId(), from).observe(this) {
            handleLiveResponse(it)
        }
    }

    private fun getRoomCallback() = roomCallbackLazy.value

    /**
     * isMinimized makes releaseResources2 keep the engine and the live session when the activity
     * finishes. The floating manager gets the mute state, whether a request or seat is active, the
     * host and the entry data before it starts.
     */
    private fun minimizeToFloating() {
        audioViewModel.isMinimized = true
        with(AudioFloatingManager) {
            setGuestMuted(audioViewModel.micMuted.value ?: false)
            setTouchPending(audioViewModel.partyRequestState.value != PartyRequestState.NONE)
            setAnchorUid(anchorUid)
            setLiveRouterFrom((activity as? AudioPlayActivity2)?.getRouterFrom())
            setAnchor(anchor)
            setLiveEntryData(liveEntryData)
            start()
        }
        activity?.finish()
    }

    private val requestCode: Int = 0
    private val delayMillis: Long = 0L
    private var entranceWebView: WebView? = null

    private val lazyHolder: Lazy<*> = handlerMapLazy

    private var isReleased: Boolean = false
    private var isTaskPending: Boolean = false

    /**
     * Code 18, sent by checkRtcStatus when the host's channel is gone.
     */
    private val refreshAnchorWhat: Int = 18
    private val roomNoticeWhat: Int = 19
    private val remainTimeWhat: Int = 20
    private val checkNormalDelay: Long = 5000L

    /**
     * The dialog gets this room, the host uid as both anchor and live id, the animation kind and
     * the last chosen gift count (1 when unset).
     */
    private fun showGiftDialog(lowerGift: Boolean = false, animData: String = "live") {
        val roomId = getRoomId()
        val anchorId = anchorUid
        val liveId = anchorUid
        val count: Int = giftViewModel.getGiftCount().getValue() ?: 1
        val dialog =
            AudioGiftDialog.newInstance(roomId, anchorId, liveId, animData, true, count)
        dialog.setReadyListener { onEmptyAction() }
        dialog.setOnCancelListener { onEmptyDialogAction(it) }
        dialog.show(childFragmentManager, "AudioGiftDialog")
    }

    /**
     * No games does nothing. One game opens its url with the host uid; several open the game
     * panel.
     */
    private fun openGameEntry() {
        val games = liveEntryData?.games
        if (games == null || games.isEmpty()) {
            return
        }
        if (games.size > 1) {
            showGamePanel()
        } else {
            PageRouter.openUrlWithId(
                this,
                games.get(0).mangoUrl, anchorUid
            )
        }
    }

    /**
     * anchor must be set. The fans group id is 0 when the host has none. The pending flag goes
     * with the request, and onTaskWatchResult queues the next poll.
     */
    private fun loadFansGroupTask() {
        val fansGroup = anchor!!.userBase.fansGroup
        val clanId = anchor!!.userBase.clanId
        val fansGroupId = if (fansGroup != null) fansGroup.fansGroupId else 0L
        taskViewModel.loadTaskWatch(getRoomId(), anchorUid, clanId, fansGroupId, isTaskPending)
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
        // The host never refreshes here. Other users request party info when the permission was
        // asked for a seat.
        if (isInLive()) {
            return
        }
        if (joinSeatAfterPermission) {
            requestPartyInfo()
        }
    }

    /**
     * Only F_RTC_NOT_FOUND acts: the host gets a token refresh through code 18, while a listener
     * is moved to audience. Network failures are ignored.
     */
    private fun checkRtcStatus() {
        audioViewModel.checkRtc(getRoomId())
            .enqueue(object : ApiCallback<ApiResult<*>>() {
                override fun onSucceed(data: ApiResult<*>) {
                    if (data.code == ResultCode.F_RTC_NOT_FOUND) {
                        if (isInLive()) {
                            mainHandler?.sendEmptyMessage(refreshAnchorWhat)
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
        dialog.liveId = anchorUid
        dialog.show(childFragmentManager, "RoomNoticeDialog")
    }

    /**
     * The role is "host", "admin" for managers, or "user". Items are matched by MoreItemType
     * ordinal. Web options open their url.
     */
    private fun showMoreDialog() {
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
                showSoundSettings()
            } else if (itemId == MoreItemType.MORE_STORE.ordinal) {
                showStoreDialog()
            } else if (itemId == MoreItemType.MORE_MUSIC.ordinal) {
                showMusicDialog()
            } else if (itemId == MoreItemType.MORE_MUTE.ordinal) {
                (SoundSettingRepo.getInstance().soundMute.not()).let {
                    SoundSettingRepo.getInstance().soundMute = it
                    applySoundMute()
                }
            } else if (itemId == MoreItemType.MORE_REFRESH.ordinal) {
                refreshFromMenu()
            } else if (itemId == MoreItemType.MORE_SEAT_MODE.ordinal) {
                showPartySeatSettingDialog()
            } else if (itemId == MoreItemType.MORE_MINIMIZE.ordinal) {
                minimizeToFloating()
            } else if (itemId == MoreItemType.MORE_MSG.ordinal) {
                refreshLiveState()
            }
        }
        dialog.setOnWebOptionSelected {
            PageRouter.openUrl(this, it.mangoUrl)
        }
        dialog.show(childFragmentManager, "RoomMoreDialog")
    }

    /**
     * Process open room result
     *
     * @param live video live config
     */
    private fun handleLiveEntry(live: Live) {
        setViewsVisible(false)
        // The password page comes first. Then a first-charge user gets the pay page with the live
        // price. Then a priced room gets the ticket page. A room with none of these shows nothing
        // more.
        if (live.passphraseOn()) {
            showPwdRequireDialog(live.liveId)
        } else {
            val entryData = this.liveEntryData
            if (entryData != null && entryData.isFirstCharge) {
                var url = BaseUrlManager.getH5BaseUrl() + "/modules/firstcharge/pay.html?price=" +
                        live.price
                url = PageRouter.appendH5ParamsWithTid(url, getRoomId())
                val fragment = WebViewFragment.newInstance(url)
                binding?.topLayout?.replaceFragment(fragment)
            } else {
                if (live.priceOn()) {
                    showTicketRequireDialog(TicketType.PRICE)
                }
            }
        }
    }

    private fun fetchLocationAndNearby() {
        val locationInfo: LocationInfo? = LocationRepo().getLocationInfo()
        if (locationInfo != null
            && locationInfo.getLatitude() != 0.0 && locationInfo.getLongitude() != 0.0
        ) {
            liveViewModel.uploadLocation2(
                locationInfo.getCity(),
                locationInfo.getLatitude(),
                locationInfo.getLongitude()
            ).observe(
                this
            ) { data: ApiResult<*>? -> toastIfFailed(data!!) }
        }
    }

    /**
     * Receive guest invite
     *
     * @param message room message
     */
    private fun handleGuestInvite(message: PayloadWrapper<*>) {
        val payload = message.payload as PartyInvite?
        if (payload != null) {
            val user = payload.user
            if (user != null) {
                val fragment = FragmentUtils.findFragmentByClass(
                    childFragmentManager,
                    GuestInviteDialog::class.java.getName()
                )
                // An invite dialog already showing has its countdown restarted instead of opening
                // a second one.
                if (fragment is GuestInviteDialog) {
                    fragment.restartCountdown()
                } else {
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
        // The bus and handler are stopped first, so no payload or timer can touch the room while
        // it is being torn down.
        EventBus.getDefault().unregister(this)
        mainHandler?.removeCallbacksAndMessages(null)
        FragmentUtils.dismissAllDialogs(childFragmentManager)

        // 停止活跃任务
        PartyActiveUtil.stopRepeatRecord()
        // 要重置网络监听器
        NetworkStateLiveData.instance.reset()
        // 重置礼物数量
        giftViewModel.getGiftCount().setValue(1)
        cancelPartyRequest()

        // While minimized, the engine, listener and live session stay alive for the floating
        // window.
        if (!audioViewModel.isMinimized) {
            releaseLiveSessionState()
            // 释放声网
            if (AgoraManager.isInitialized()) {
                AgoraManager.getInstance().removeEventListener(this)
                AgoraManager.getInstance().release()
            }
            // getRoomId() still reads the entry data here; clearRoomState at the end would make it
            // 0.
            LiveRouter.exitLive(getRoomId())
        }
        // 释放对象
        partyPkBoard = null
        binding?.animLayout?.onPause()
        binding?.topLayout?.release()
        binding?.pubView?.clearAll()
        binding?.banner?.setDatas(null)
        binding?.banner?.stop()
        binding?.svgaImage?.let { it.releaseSvga() }
        binding?.giveawaysSvg?.let { it.releaseSvga() }
        binding?.giveawaysSvg2?.let { it.releaseSvga() }
        webView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        entranceWebView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)

        wishListBinding?.getRoot()?.setVisibility(View.GONE)
        wishListBinding?.bulletinView?.stopRotation()
        wishListBinding?.bulletinView?.clearBulletins()

        quicklySendView?.release()
        quicklySendView?.setVisibility(View.GONE)
        multiGiftView?.clearLists()

        binding?.id12View?.clearSeats()

        // The view model is reset and the entry data cleared last, after every step that still
        // needs the room id or state.
        audioViewModel.reset()
        clearRoomState()
    }

    private fun onUserQueryResult(resource: ApiResult<*>) {
        if (resource.isSuccess) {
            cancelLoading()
            ToastUtils.showShortToast(getContext(), getString(R.string.fetch_succ))
        } else {
            cancelLoading(false, resource.message, false)
        }
    }

    /**
     * The second argument is the reported chat message, sent with the user's uid.
     */
    private fun requestUserInfo(user: UserBase, uid: String) {
        showLoading()
        miscViewModel.reportChat2(user.uid, uid)
            .observe(
                this
            ) { data: ApiResult<*>? -> onUserQueryResult(data!!) }
    }

    private fun showGamePanel() {
        val roomId: Long = getRoomId()
        val anchorId: Long = anchorUid
        val games = liveEntryData?.games
        GamePanelDialog.newInstance(roomId, anchorId, games as ArrayList<Banner?>?, null)
            .show(childFragmentManager, "gamePanelDialog")
    }

    /**
     * Always sends true for the given seat, under a loading dialog.
     */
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

    /**
     * The role changes to audience before the server call, so the mic stops at once. close = true
     * finishes the activity on success.
     */
    private fun leaveRoom(close: Boolean = false) {
        // Show progress dialog
        showLoading()
        val manager = AgoraManager.getInstance()
        manager.setClientRoleAudience()
        audioViewModel.exitRoom(getRoomId())
            .observe(this) { data: ApiResult<*>? ->
                onLeaveResult(close, data!!)
            }
    }

    private fun onLeaveResult(needClose: Boolean, result: ApiResult<*>) {
        cancelLoading()
        if (result.isSuccess) {
            if (needClose) {
                val activity: Activity? = getActivity()
                if (activity != null) {
                    activity.finish()
                }
            } else {
                cancelLoading()
            }
        } else {
            ToastUtils.showShortToast(result.getMessage())
        }
    }

    /**
     * The engine uid is passed as the user id to mark offline.
     */
    private fun onSeatMicOff(seat: Int) {
        binding?.id12View?.setUserOnline(false, seat.toLong())
    }

    private fun onSeatMicOn(seat: Int) {
        binding?.id12View?.setUserOnline(true, seat.toLong())
    }

    private fun releaseLiveSessionState() {
        ImSyncHelper.releaseLiveSession(anchorUid)
    }

    private fun onRoomInfoResult(resource: ApiResult<*>) {
        if (resource.isSuccess) {
            cancelLoading()
        } else {
            cancelLoading(false, resource.message)
            cancelLoading()
        }
    }

    private fun fetchRoomInfo() {
        audioViewModel.loadRoomInfo(getRoomId()).observe(this) { data: ApiResult<*>? ->
            onRoomInfoResult(data!!)
        }
    }

    /**
     * Success clears the pending flag and takes the server interval; empty data stops the polling,
     * because it returns before re-queueing. A failure keeps the previous delay and queues code 6
     * again.
     */
    private fun onTaskWatchResult(resource: ApiResult<*>) {
        if (resource.isSuccess) {
            isTaskPending = false
            val taskWatch = resource.data as TaskWatch?
            if (taskWatch == null) {
                return
            }
            checkStatusDelay = taskWatch.interval * 1000L
        }
        mainHandler?.sendEmptyMessageDelayed(
            checkStatusWhat, checkStatusDelay
        )
    }
    
    
    /** 显示邀请上麦弹窗 */
    private fun showGuestInviteDialog(user: UserBase?) {
        // No invite when the user is seated or has any request state. Accepting posts -1, which
        // the partyAction observer treats as a seat request.
        if (user == null) return
        if (hasSelectedPosition()) return
        // 只有无任何麦位状态时才弹出
        if (audioViewModel.partyRequestState.value != PartyRequestState.NONE) return
        val dialog = GuestInviteDialog.newInstance(user)
        dialog.setInviteListener { audioViewModel.partyAction.postValue(-1) }
        dialog.show(childFragmentManager, "GuestInviteDialog")
    }

    /**
     * The countdown is stored in the party config first, so updatePkState reads it when PK starts.
     * The first board moves the state to PK, and the observer then binds the board stored above.
     * Later boards during PK only rebind.
     */
    private fun onPartyPkBoard(msg: PayloadWrapper<*>?) {
        val board = msg?.payload as PartyPkBoard
        partyPkBoard = board
        val config = liveEntryData?.liveFull?.liveDetail?.partyDetail
        config?.countdown = board.countdownSeconds
        if (audioViewModel.partyPkState.value != PartyPkState.PK) {
            binding!!.id12View.setHostPkPosition(getAudioConfig()?.battleJoin ?: 0)
            audioViewModel.partyPkState.postValue(PartyPkState.PK)
        } else {
            partyPkBoardView?.bindBoard(board)
        }
    }

    /**
     * The live-finished flag goes up before release, so onDestroyView will not release a second
     * time.
     */
    private fun onLiveComplete(msg: PayloadWrapper<*>?) {
        liveViewModel.setFlag(true)
        releaseResources()
        showLiveFinish(msg?.payload as LiveComplete)
    }

    /**
     * Clearing the board stops showGuestBoard from applying old scores.
     */
    private fun onPartyPkEnd(msg: PayloadWrapper<*>?) {
        val endData = msg?.payload as PartyPkEnd
        partyPkBoard = null
        initPartyPkResultView()
        partyPkResultView?.showResult(endData)
    }

    /**
     * 0 restores the layout. Otherwise the root moves up by the offset less linearLayout2's
     * height, which is made invisible but keeps its size: an offset of 600 with a 100 px bar gives
     * translationY -500.
     */
    private fun adjustBottomOffset(offset: Int) {
        if (offset == 0) {
            binding?.linearLayout2?.isVisible = true
            binding?.root?.translationY = 0f
        } else {
            binding?.linearLayout2?.isInvisible = true
            binding?.root?.translationY = -(offset - (binding?.linearLayout2?.height ?: 0)).toFloat()
        }
    }

    /**
     * The current user's seat shows online only while CONNECTED.
     */
    private fun onNetworkStateChanged(state: NetworkStateLiveData.State) {
        hideNetworkState()
        binding?.id12View?.setUserOnline(state == NetworkStateLiveData.State.CONNECTED, getMyUid())
    }

    /**
     * Exit leaves the seat and finishes, stay only finishes the activity, and the secondary button
     * minimizes to the floating window.
     */
    private fun showQuitRoomDialog() {
        val dialog = QuitRoomDialog.newInstance(true)
        dialog.setListener(object : QuitRoomDialog.OnQuitListener {
            override fun onExitClicked() {
                exitDirectly()
            }

            override fun onStayClicked() {
                activity?.finish()
            }

            override fun onSecondaryClicked() {
                minimizeToFloating()
            }
        })
        dialog.show(childFragmentManager, "QuitRoomDialog")
    }
    
    /**
     * A used coupon toasts the discounted price from the first coupon: price 1000 with discount 80
     * gives 800. When the secret state is on, the private config is stored, the password flag is
     * turned off, the top-layer page is cleared and the room is entered. Otherwise the activity
     * finishes.
     */
    private fun onSecretStateChanged(state: LiveSecretState) {
        if (state.isUseCoupon == true) {
            liveEntryData!!.couponList?.takeIf { it.isNotEmpty() }?.firstOrNull()?.let { coupon ->
                val amount = (liveEntryData!!.liveFull.live.price * coupon.discount / 100.0).roundToInt()
                val message = getString(R.string.coupon_hint_format).format(amount)
                ToastUtils.showLongToast(message)
            }
        }
        if (state.on()) {
            liveEntryData?.privateRtcConfig = state.rtcConfig
            liveEntryData?.liveFull?.live?.passphraseOn = false
            binding?.topLayout?.clearFragments()
            handleRtcConfig(state.rtcConfig)
        } else {
            activity?.finish()
        }
    }

    /**
     * The PK settings are copied into the party config. battleOn 1 moves to PREPARE with the
     * chosen host position; any other value resets the position to 0 and ends PK set-up.
     */
    private fun onPartyPkSetting(msg: PayloadWrapper<*>?) {
        val setting = msg?.payload as PartyPkSetting
        val config = getAudioConfig() ?: return
        config.battleJoin = setting.battleJoin
        config.battleOn = setting.battleOn
        config.battleTime = setting.battleTime
        if (setting.battleOn == 1) {
            binding!!.id12View.setHostPkPosition(config.battleJoin)
            audioViewModel.partyPkState.postValue(PartyPkState.PREPARE)
        } else {
            binding!!.id12View.setHostPkPosition(0)
            audioViewModel.partyPkState.postValue(PartyPkState.NONE)
        }
    }

    /**
     * The last posted partyAction value is sent as the wanted seat, or -1 when none.
     */
    private fun loadEntryData() {
        showLoading()
        val selectedPosition = audioViewModel.partyAction.value ?: -1
        audioViewModel.fetchSeatRequest(getRoomId(), selectedPosition).observe(this) { onEntryResponse(it) }
    }

    /**
     * The root is disabled so the room no longer takes touches. The host gets the admin page when
     * banned and the host finish page otherwise; listeners get the user page.
     */
    private fun showLiveFinish(data: LiveComplete) {
        binding?.root?.let { root ->
            root.isEnabled = false
        }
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
        binding?.topLayout?.replaceFragment(fragment)
    }

    /**
     * Only the data and the third argument are kept; the third decides whether the welcome message
     * is posted.
     */
    fun setEntryData(from: Boolean, data: LiveEntryData, from2: Boolean) {
        liveEntryData = data
        guideShown = from2
    }

    /**
     * Runs on every view creation. The handler is created before the bus registration, so a
     * delivered payload can already queue timers; onDestroyView undoes both.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        clearBindingOnDestroy = false
        hasLoaded = false
        binding?.root?.let { root ->
            root.isEnabled = true
        }
        liveViewModel.setFlag(false)
        if (!hasEntered) {
            hasEntered = true
            startFirstLoad()
        }
        initMessageHandler()
        EventBus.getDefault().register(this)
    }

    /**
     * After the live is finished it just closes. The host, and a listener on a seat, get the quit
     * dialog; any other listener closes at once.
     */
    fun handleBackPress() {
        if (liveViewModel.flagLiveData.value == true) {
            activity?.finish()
            return
        }
        if (isInLive()) {
            showQuitRoomDialog()
        } else {
            if (isPartying()) {
                showQuitRoomDialog()
            } else {
                activity?.finish()
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): FragmentAudio2Binding {
        return binding ?: FragmentAudio2Binding.inflate(inflater)
    }

    /**
     * An entry response from setEntryResponse takes the full check path; otherwise liveEntryData
     * from setEntryData is entered directly.
     */
    override fun lazyLoad() {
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

    /**
     * 0 before entry data arrives and after clearRoomState.
     */
    override fun getRoomId(): Long {
        return liveEntryData?.liveFull?.live?.liveId ?: 0L
    }

    // 未设置主播时按主播处理
    override fun isInLive(): Boolean {
        return anchor == null || anchor?.userBase?.uid == getMyUid()
    }

    override fun getHostFragmentManager(): FragmentManager {
        return childFragmentManager
    }

    override fun <T : ViewModel> getViewModel(activityScoped: Boolean, modelClass: Class<T>): T {
        return if (activityScoped) ViewModelProviders.of(requireActivity()).get(modelClass)
        else ViewModelProviders.of(this).get(modelClass)
    }

    /**
     * State 1 starts the activity recording for this room and marks PARTYING. Any other value
     * stops the recording, closes the loading dialog and clears both mute flags.
     */
    override fun onClientRoleChanged(time: Int, state: Int) {
        if (state == 1) {
            PartyActiveUtil.setUid(getRoomId())
            PartyActiveUtil.startRepeatRecord()
            audioViewModel.partyRequestState.postValue(PartyRequestState.PARTYING)
        } else {
            PartyActiveUtil.stopRepeatRecord()
            cancelLoading()
            audioViewModel.micMuted.postValue(false)
            audioViewModel.seatMuted.postValue(false)
        }
    }

    /**
     * The first argument is compared with anchorUid as a uid. UI work is posted to the main-looper
     * handler.
     */
    override fun onUserOffline(volume: Int, mute: Int) {
        if (volume.toLong() == anchorUid) {
            mainHandler?.post { onSeatMicOff(volume) }
        }
    }

    /**
     * The host reads the seat status of the joined uid; if it is the host's own uid, its seat
     * shows online.
     */
    override fun onUserJoined(volume: Int, mute: Int) {
        if (isInLive()) {
            mainHandler?.post {
                audioViewModel.fetchSeatStatus(getRoomId(), volume).observe(this) { onSeatUpdateResult(it) }
            }
        }

        if (volume.toLong() == anchorUid) {
            mainHandler?.post { onSeatMicOn(volume) }
        }
    }

    override fun onRejoin() {
        mainHandler?.post { refreshAfterDelay(this) }
    }
    
    /**
     * The volumes go to the activity tracker directly, and to the seat grid on the main looper.
     */
    override fun onAudioVolumeIndication(
        speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>?,
        totalVolume: Int
    ) {
        PartyActiveUtil.onAudioVolume(speakers)
        mainHandler?.post { binding?.id12View?.updateVolume(speakers) }
    }

    /**
     * The first argument is the room id and the second the user's uid. Type 2 marks the host's own
     * profile, 0 anyone else. The dialog's inviteToSeat reports through the remind dialog and
     * posts the gift event; kickFromSeat opens the gift dialog and posts a TimedFlagEvent for that
     * user.
     */
    override fun onGuestChanged(volume: Long, state: Long) {
        val dialogType = if (anchorUid == state) {
            2
        } else {
            0
        }

        AudioProfileDialog.newInstance(volume, state, isSeatLimitReached(), dialogType).apply {
            setActionListener { onUserSelected(it) }
            setSeatListener(object : AudioProfileDialog.SeatActionListener {
                override fun inviteToSeat(user: UserBase) {
                    onUserSelected(user)
                    EventBus.getDefault().post(MessageEvent("profile_event_gift"))
                    AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_PROFILE_SEND_GIFT)
                }

                override fun kickFromSeat(user: UserBase) {
                    showGiftDialog(false)
                    EventBus.getDefault().post(TimedFlagEvent(true, user.uid))
                }
            })
            show(this@AudioFragment2.childFragmentManager, "AudioProfileDialog")
        }
    }

    /**
     * Called when the live completes. It frees the views but not the bus, handler or engine, which
     * onDestroyView handles.
     */
    fun releaseResources() {
        binding?.pubView?.release()
        binding?.banner?.destroy()
        WebViewHelper.releaseWebView(webView)
        WebViewHelper.releaseWebView(overlayWebView)
        binding?.animLayout?.onDestroy()
        binding?.topLayout?.onHide()
        multiGiftView?.hide()
    }

    /** 视图缓存 */
    val viewCache = mutableMapOf<Int, View>()

    /**
     * 发送礼物
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onClickGift(event: GiftEvent) {
        // Sends in the normal mode, to the selected seat users.
        val gift = event.gift
        sendGift(gift)
    }

    override fun onClick(v: View) {
        // 防止快速点击事件
        if (ClickGuard.isFastDoubleClick(v)) return
        val binding = this.binding ?: return
        // Views are matched by identity; each tap first passes the double-tap guard.
        when (v) {
            binding.userLL -> onGuestChanged(getRoomId(), anchorUid)

            // 关注
            binding.followBtn -> followAnchor()

            binding.tvOnlineCount -> showAudienceDialog()

            // 守护排行
            binding.headView -> showGuardianDialog()

            // 厅名点击
            binding.titleView -> showRoomInfoDialog()

            binding.imageView6 -> showRoomNotice()

            // 顶部设置点击
            binding.imageView4 -> showAudioManageDialog()

            // 顶部返回点击
            binding.imageView7 -> handleBackPress()

            // 转盘游戏入口
            binding.imageView11 -> openTurntable()

            // 直播更多点击
            binding.imageView3 -> toggleMic()

            // 空位点击
            binding.imageView9 -> showEmptyUserDialog()

            // 礼物点击
            binding.giveawaysSvg, binding.giveawaysSvg2 -> showGiftPanel()

            binding.svgaImage -> openGameEntry()

            // 刷新点击
            binding.imageView -> refreshLiveState()

            // 签到点击
            binding.imageView10 -> openCheckIn()

            binding.frameLayout2 -> showMoreDialog()

            binding.linearLayout3 -> onMicClick()

            binding.ivChat -> showRoomInput(null)

            binding.shareView -> shareRoom()

            binding.tvFansLevel -> showFansClubDialog()

            binding.ivWish -> showWishDialog()

            else -> {}
        }
    }

    /**
     * 直播间消息分发
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onLiveMessageEvent(event: PayloadEvent) {
        // Payloads from other rooms are dropped by comparing their anchorUid with this room's
        // host. MAIN_ORDERED delivers them one at a time on the main thread.
        val wrapper = event.payload ?: return
        if (wrapper.anchorUid != anchorUid) {
            return // 不是当前直播间
        }

        when (wrapper.payloadType) {
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_STREAMING_COMPLETE -> onLiveComplete(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_KICK -> onForceQuit(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_FORBID -> handleOnoff(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_WARN -> showWarmDialog(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_USER_CAR -> handleVipEntry(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_FOLLOW_TIPS -> handleFollow(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_SYS_TEXT, com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_SYS_TEXT_SUPPORT_JUMP, com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_USER_CHAT, com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_USER_ACTION -> {
                val binding = this.binding ?: return
                // 添加消息
                binding.pubView.addPayload(wrapper)
            }
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_USER_OTHER -> {
                handleLiveAction(wrapper)
                val binding = this.binding ?: return
                // 添加消息
                binding.pubView.addPayload(wrapper)
            }
            // handleAudioGift also puts the message on the public screen when the gift allows it.
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_USER_GIFT_MULTI -> handleGiftMultiUpdate(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_USER_GIFT_LUCK -> showLuckGiftAnim(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_HUODONG_WORLD -> showNotification(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_SWEET_CONFESS -> showSweetAnimAndMessage(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_SWEET_OPEN -> showSweetAnim(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_SWEET_OPEN_POP -> showPopUrl(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_ADMIN_NOTIFY -> onManagerOnoffChanged(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_DIAMOND_CHANGE -> applyLiveStatistics(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_AUDIENCE_CHANGE -> updateAudienceCount(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_RTC_BOARD -> showGuestBoard(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_RTC_HANG_UP -> handleRtcHangUp(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_RTC_POSITION -> onSeatStatus(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_RTC_MUTE -> onSeatMute(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_EMOTE -> showEmojiOnSeat(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_WISH_BEGIN -> showWishStarted(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_WISH_CANCEL -> removeWishFromBoard(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_WISH_COMPLETE -> completeWish(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_GUARD_HOST -> handleGuardNotice(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_SYS_TRUMP -> handleBulletChat(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_PUBLIC_SCREEN_REFRESH_MSG -> showSystemNotice(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_RTC_INVITE -> handleGuestInvite(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_PARTY_PK_UPDATE -> onPartyPkSetting(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_PARTY_PK_START, com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_PARTY_PK_BOARD -> onPartyPkBoard(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_PARTY_PK_END -> onPartyPkEnd(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_LUCKY_BAG -> onLuckyBag(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_TRANSFER_JS -> handleWebStatus(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_RTC_REJECT -> handleRtcReject(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_RTC_ACCEPT -> loadAudioState(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_PARTY_BG -> applyPartyBackground(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_RTC_COUNT -> handleGuestCount(wrapper)
            else -> {}
        }
    }

    /**
     * The animation and top layers pause, and the multi-gift layer is hidden, until onResume.
     */
    override fun onPause() {
        super.onPause()
        LogUtil.error(AudioFragment2::class.java.toString(), "onPause")
        binding?.animLayout?.onStop()
        binding?.topLayout?.onHide()
        multiGiftView?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        LogUtil.error(AudioFragment2::class.java.toString(), "onResume")
        binding?.animLayout?.onResume()
        binding?.topLayout?.onShow()
        multiGiftView?.show()
    }

    /**
     * 发送礼物
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onSendGift(event: GiftSelectedEvent) {
        // Always a gift to the host alone.
        val gift = event.gift
        if (gift != null) {
            sendGift(gift, true)
        }
    }

    /**
     * Visible events are ignored. A non-zero total shows a blocking dialog whose OK button closes
     * the screen, and logs the time, the auto time-zone setting and the code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onTrackStatusChangedEvent(event: IndexEvent) {
        if (event.visible) {
            return
        }
        if (event.total != 0) {
            val dialog = ConfirmDialog().apply {
                isCancelable = false
                setMessage("Beauty not available ${event.total}")
                setCancelClickListener(View.OnClickListener {
                    dismiss()
                })
                setOkText(this@AudioFragment2.getString(R.string.live_manager_resign))
                setOkClickListener(View.OnClickListener {
                    dismiss()
                    this@AudioFragment2.activity?.finish()
                })
            }
            dialog.show(childFragmentManager, "beautyErrorDialog")
            val params = HashMap<String, String>()
            params["ts"] = System.currentTimeMillis().toString()
            params["auto_time_zone"] =
                NotificationUtil.isAutoTimeZone(MangoStarApplication.getInstance()).toString()
            params["code"] = event.total.toString()
            AnalyticsManager.getInstance().logFirebaseEventWithParams("beauty_init_error", params)
        }
    }

    /**
     * Empty vouchers and users already in a group are ignored. join_club_normal joins only while
     * the user follows the host; join_club_quick joins regardless.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onVoucher(event: JoinClubEvent) {
        if (TextUtils.isEmpty(event.voucherId)) {
            return
        }
        if (liveEntryData?.fansGroup != null) {
            return
        }
        if (event.scene == "join_club_normal") {
            val follow = anchor != null && anchor!!.relation != null && anchor!!.relation.follow()
            // 当前关注
            if (follow) {
                joinFansGroup(event.voucherId)
            }
        } else if (event.scene == "join_club_quick") {
            joinFansGroup(event.voucherId)
        }
    }

    /**
     * Only the host and managers see the count; 0 or less hides it.
     */
    @SuppressLint("SetTextI18n")
    fun updateUnreadBadge(unread: Int) {
        if (!isInLive() && !isSeatLimitReached()) {
            return
        }
        if (unread > 0) {
            binding?.textView2?.visibility = View.VISIBLE
            binding?.textView2?.text = "$unread"
        } else {
            binding?.textView2?.visibility = View.GONE
        }
    }

    /**
     * The launchers are registered first, then the view models, then the global observers.
     */
    override fun initData(savedInstanceState: Bundle?) {
        registerPermissionLaunchers()
        initViewModels()
        initViews()
    }

    private fun onEmptyAction() {}
    private fun onEmptyDialogAction(dialog: DialogInterface) {}
    private fun onEmptyResult(response: ApiResult<*>?) {}
    private fun onEmptyResponse(response: ApiResult<*>?) {}

    private fun handleLiveResponse(response: ApiResult<*>?) {}

    override fun getLifecycleOwner(): LifecycleOwner = this

    /**
     * Without the live-finished flag the whole room is released. With it, release already ran on
     * the finish path, so only the bus, the handler and the engine listener are detached.
     */
    override fun onDestroyView() {
        LogUtil.error(AudioFragment2::class.java.toString(), "onDestroyView")
        // 标志未置为 true 时释放资源
        if (liveViewModel.flagLiveData.value != true) {
            releaseResources2()
        } else {
            EventBus.getDefault().unregister(this)
            mainHandler?.removeCallbacksAndMessages(null)
            if (AgoraManager.isInitialized()) AgoraManager.getInstance().removeEventListener(this)
        }
        super.onDestroyView()
        clearViews()
    }

    override fun clearViews() {
        // 清理视图缓存
        viewCache.clear()
    }

    /**
     * 同步关注状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onFollowAnchor(event: AmountEvent) {
        // The event's amount holds the host uid it applies to. Unfollowing removes the fans group,
        // so refreshRoomHeader and the badge drop it.
        if (event.amount != anchorUid) {
            return
        }
        anchor?.relation?.setFollow(event.isChecked)
        binding?.followImageView?.visibility = if (event.isChecked) View.GONE else View.VISIBLE

        binding?.pubView?.refreshFollowTips()
        if (!event.isChecked) {
            // 取消关注的话，移除团信息
            liveEntryData?.fansGroup = null
        }
        refreshRoomHeader()
    }

    /**
     * 处理直播弹窗事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onLiveDialogEvent(event: TimestampedEvent) {
        // The "profile" event carries the user's uid in its timestamp field.
        when (event.key) {
            "recharge" -> showRechargeDialog()
            "profile" -> onGuestChanged(getRoomId(), event.timestamp)
            "wish_list" -> showWishDialog()
            "gift_panel" -> showGiftDialog(false)
            "gift_bag" -> showGiftDialog(true)
            "audio_pk" -> showPartyBattleSettingDialog()
        }
    }

    /** The party PK settings; a change goes to the server, which tells the room (LIVE_PARTY_PK_UPDATE). */
    private fun showPartyBattleSettingDialog() {
        val dialog = PartyBattleSettingDialog.newInstance(getRoomId(), getAudioConfig(),
            audioViewModel.partyPkState.value == PartyPkState.PK)
        dialog.setListener(object : PartyBattleSettingDialog.OnSettingListener {
            // The new settings are only sent; the room is updated when LIVE_PARTY_PK_UPDATE comes
            // back.
            override fun onSettingConfirmed(battleJoinMode: Int, battleOn: Int, battleTime: Int) {
                audioViewModel.changeBattle(getRoomId(), battleOn, battleJoinMode, battleTime)
                    .observe(this@AudioFragment2) { if (!it.isSuccess) ToastUtils.showShortToast(it.message) }
            }

            override fun onCancel() {
                dialog.dismissAllowingStateLoss()
            }
        })
        dialog.show(childFragmentManager, "PartyBattleSettingDialog")
    }

    /** Views that slide away when the screen is cleared. */
    private val clearViews = ArrayList<View>()

    /** Adds views to the set that slides away when the screen is cleared. */
    private fun ClearScreenLayout.addClearViews(vararg views: View?) {
        // Nulls and duplicates are skipped. The list grows across calls, and the full set is
        // passed to the layout each time.
        views.filterNotNull().filterNot { clearViews.contains(it) }.forEach { clearViews.add(it) }
        setLayers(*clearViews.toTypedArray())
    }

    /** The current user's uid; a negative seat index for it means the user holds no seat. */
    private fun selectedUserId(): Long = getMyUid()

    /** Opens the profile of the given user, or of the host when there is none. */
    private fun showUserDetail(liveUser: UserBase?) {
        onGuestChanged(getRoomId(), liveUser?.uid ?: anchorUid)
    }

    private fun handlePermissionDenied() {
        // A denied audio permission drops the pending seat request.
        joinSeatAfterPermission = false
        ToastUtils.showShortToast(R.string.permission_error_hint)
    }

    /** The share that asked for storage permission is offered again once it is granted. */
    private fun onStorageGranted() {
        shareRoom()
    }

    private fun openBannerUrl(url: String) {
        if (url.isEmpty()) return
        PageRouter.openUrlWithId(this, url, anchorUid)
    }

    /** While partying, the chosen seat is requested at once. */
    private fun goOnSeat() {
        loadEntryData()
    }

    private fun openWebDialog(url: String) {
        WebViewDialog.newInstance(url, false).show(childFragmentManager, "WebViewDialog")
    }

    /** Locks an unlocked seat, or unlocks a locked one. */
    private fun kickSeat(position: Int) {
        // A position outside the grid counts as unlocked, so the request asks to lock it.
        val locked = binding?.id12View?.getSeatDataList()?.getOrNull(position)?.isLock ?: false
        showLoading()
        audioViewModel.setSeatState(getRoomId(), !locked, position).observe(this) { onSeatUpdateResult(it) }
    }

    private fun onAfterSeatsChanged() {
        loadSeatList(false)
    }

    /** Reloads the seats and the mic states of the room. */
    private fun refreshLiveRoom() {
        // Only the seat list is requested, not forced; failures show a toast.
        audioViewModel.loadSeatList(getRoomId(), false).observe(this) {
            if (!it.isSuccess) {
                ToastUtils.showShortToast(it.message)
            }
        }
    }

    /** Clears the seat, PK and gift state left from an earlier room before the engine is set up. */
    private fun prepareRoomState() {
        // Called only when joining a different live, so no seat, gift target or PK board from the
        // last room carries over.
        binding?.id12View?.clearSeats()
        audioViewModel.giftSelectedMap.clear()
        partyPkBoard = null
    }

    /** Listeners join as audience, muted, until they take a seat. */
    private fun enterAudienceMode() {
        // setValue applies NONE at once, before setupLiveRoom reads the state.
        AgoraManager.getInstance().setClientRoleAudience()
        audioViewModel.partyRequestState.setValue(PartyRequestState.NONE)
    }

    /** Shows the quick-send button for the last gift sent from the panel. */
    private fun updateGiftPanel() {
        // Inflates the multi-gift layer ahead of the first gift.
        inflateMultiGiftView()
    }

    private fun initLiveButtons() {
        updateRequestButtonText(audioViewModel.partyRequestState.value ?: PartyRequestState.NONE)
        updateMicState(audioViewModel.micMuted.value == true)
    }

    private fun showWaitingState() {
        updateRequestButtonText(audioViewModel.partyRequestState.value ?: PartyRequestState.NONE)
    }

    private fun showNotifyTips() {
        showAudioNotify()
    }

    /**
     * Success marks PARTYING and switches the engine to broadcaster; failure toasts.
     */
    private fun onAudioResponse(fragment: AudioFragment2, response: ApiResult<*>) {
        fragment.cancelLoading()
        if (response.isSuccess) {
            fragment.audioViewModel.partyRequestState.postValue(PartyRequestState.PARTYING)
            AgoraManager.getInstance().setClientRoleBroadcaster()
        } else {
            ToastUtils.showShortToast(response.message)
        }
    }

    /**
     * After this, getRoomId() returns 0 and getAudioConfig() null.
     */
    private fun clearRoomState() {
        liveEntryData = null
        entryData = null
        entryResult = null
        partyPkBoard = null
    }

    /**
     * Like requestPartyInfo: success sets WAITING and starts the code 8 refresh loop.
     */
    private fun onEntryResponse(response: ApiResult<LiveEntryData>) {
        cancelLoading()
        if (response.isSuccess) {
            audioViewModel.partyRequestState.postValue(PartyRequestState.WAITING)
            mainHandler?.sendEmptyMessage(guestLimit)
        } else {
            ToastUtils.showShortToast(response.message)
        }
    }

    /**
     * The first load of this fragment's views: click and clear-screen wiring, the layers and the
     * room user. The room itself is entered by lazyLoad on the first resume.
     */
    private fun startFirstLoad() {
        // Needs the binding, which exists when initView runs. lazyLoad enters the room later.
        setupViews()
        setupLiveLayers()
        observeUserState()
        observeFansGroup()
    }

    /** At creation only the observers are registered; views wait for startFirstLoad. */
    private fun initViews() {
        observeGlobalStates()
    }

    /**
     * Reads the current IM state rather than the emitted value, and reloads seats only after a
     * successful connect.
     */
    private fun refreshImState() {
        if (IMStateLiveData.getInstance().value == com.lorbevia.mangostar.data.model.IMState.CONNECT_SUCCESS) {
            refreshLiveRoom()
        }
    }

    private fun refreshFromMenu() {
        refreshLiveRoom()
        loadMicStatus()
    }

    /**
     * Applies the starting SEAT_FIFTEEN mode before entry data gives the real seat count.
     */
    private fun setupSeatViews() {
        binding?.id12View?.applySeatMode(seatMode)
    }

    /** The whole multi-target gift goes to the seats and the animation layer. */
    private fun handleGiftMultiUpdate(wrapper: PayloadWrapper<*>) {
        handleAudioGift(wrapper)
    }

    /** The host hung up this user's seat: back to audience. */
    private fun handleRtcHangUp(wrapper: PayloadWrapper<*>) {
        clearPartyRequest()
        audioViewModel.micMuted.postValue(false)
        audioViewModel.seatMuted.postValue(false)
        AgoraManager.getInstance().setClientRoleAudience()
        binding?.pubView?.addPayload(wrapper)
    }

    /** The host refused this user's seat request. */
    private fun handleRtcReject(wrapper: PayloadWrapper<*>) {
        // Clears the request and stops the refresh loop; the engine role is left as it is.
        clearPartyRequest()
        binding?.pubView?.addPayload(wrapper)
    }

    /**
     * Records the update time, inflates the board if needed, adds the wish and decides visibility
     * again.
     */
    private fun showWishStarted(wrapper: PayloadWrapper<*>) {
        wishListViewModel.updateLastTime(System.currentTimeMillis())
        val wish = wrapper.payload as LiveWish
        inflateSurfaceSkinSheet()
        wishListBinding!!.bulletinView.addBulletin(wish)
        refreshWishBulletins()
    }
}
