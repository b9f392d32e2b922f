/*
 * Base screen for a live room. It builds the room's views once from a kept view binding, wires
 * their clicks and callbacks, and turns room events into view changes, leaving room-specific
 * behaviour to subclasses through abstract getters and empty open hooks. Room messages arrive as
 * EventBus PayloadEvents; onLiveMessageEvent filters them by anchor uid and routes each payload
 * type to a handle* method, while RTC engine callbacks go straight to RtcEventDispatcher2. The PK
 * and guest-link handlers share the roomMode field: they check or set it, then call
 * applyRoomLayout so margins and overlays follow the mode. Setup runs initData before initView,
 * and teardown runs through exitLiveRoom, called from handleLiveComplete or from onDestroyView
 * while the room's finished flag is false.
 */
package com.lorbevia.mangostar.ui.live.fragment.live

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.analytics.AnalyticsManager
import com.lorbevia.mangostar.analytics.UiEvent
import com.lorbevia.mangostar.data.im.payload.BulletChat
import com.lorbevia.mangostar.data.im.payload.Onoff
import com.lorbevia.mangostar.data.im.payload.PayloadType
import com.lorbevia.mangostar.data.im.payload.PayloadWrapper
import com.lorbevia.mangostar.data.im.payload.blindbox.BlindboxNotification
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveBoard
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveHello
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveUser
import com.lorbevia.mangostar.data.im.payload.live.LiveAudience
import com.lorbevia.mangostar.data.im.payload.live.LiveComplete
import com.lorbevia.mangostar.data.im.payload.live.LiveFollow
import com.lorbevia.mangostar.data.im.payload.live.LiveGift
import com.lorbevia.mangostar.data.im.payload.live.LiveGuard
import com.lorbevia.mangostar.data.im.payload.live.LiveLuckGift
import com.lorbevia.mangostar.data.im.payload.live.LiveNotification
import com.lorbevia.mangostar.data.im.payload.live.LiveSimpleUser
import com.lorbevia.mangostar.data.im.payload.live.LiveStatistics
import com.lorbevia.mangostar.data.im.payload.live.LiveSticky
import com.lorbevia.mangostar.data.im.payload.live.LiveText
import com.lorbevia.mangostar.data.im.payload.live.LiveUser
import com.lorbevia.mangostar.data.im.payload.live.LiveVipEntry
import com.lorbevia.mangostar.data.im.payload.live.LiveWish
import com.lorbevia.mangostar.data.im.payload.live.LuckyBag
import com.lorbevia.mangostar.data.im.payload.pk.PkBoard
import com.lorbevia.mangostar.data.im.payload.pk.PkCountdown
import com.lorbevia.mangostar.data.im.payload.pk.PkInvitation
import com.lorbevia.mangostar.data.im.payload.pk.PkResult
import com.lorbevia.mangostar.data.model.LiveEntryData
import com.lorbevia.mangostar.data.model.LiveRouterFrom
import com.lorbevia.mangostar.data.model.LiveSecretState
import com.lorbevia.mangostar.data.model.Rank
import com.lorbevia.mangostar.data.model.RtcConfig
import com.lorbevia.mangostar.data.model.ShareAnchorInfo
import com.lorbevia.mangostar.data.model.UserBase
import com.lorbevia.mangostar.data.model.WebStatus
import com.lorbevia.mangostar.data.model.Banner as LiveBanner
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager
import com.lorbevia.mangostar.data.model.manager.IMStateLiveData
import com.lorbevia.mangostar.data.model.manager.LiveForbidRecordManager
import com.lorbevia.mangostar.data.model.manager.NetworkStateLiveData
import com.lorbevia.mangostar.data.model.manager.UnreadCountLiveData
import com.lorbevia.mangostar.data.model.manager.UserManager
import com.lorbevia.mangostar.databinding.FragmentLive2Binding
import com.lorbevia.mangostar.databinding.ViewstubWishListBinding
import com.lorbevia.mangostar.event.AmountEvent
import com.lorbevia.mangostar.event.ClearEvent
import com.lorbevia.mangostar.event.CloseEvent
import com.lorbevia.mangostar.event.PayloadEvent
import com.lorbevia.mangostar.event.ResetEvent
import com.lorbevia.mangostar.event.WebStatusEvent
import com.lorbevia.mangostar.loadSvga
import com.lorbevia.mangostar.loader.image.ImageLoader2
import com.lorbevia.mangostar.agora.AgoraManager
import com.lorbevia.mangostar.agora.AudioRoomListener
import com.lorbevia.mangostar.agora.RtcEventDispatcher2
import com.lorbevia.mangostar.core.im.sync.ImSyncHelper
import com.lorbevia.mangostar.releaseSvga
import com.lorbevia.mangostar.setClickListener
import com.lorbevia.mangostar.ui.PageRouter
import com.lorbevia.mangostar.ui.base.vb.BaseVBFragment
import com.lorbevia.mangostar.ui.guardian.dialog.GuardianDialog
import com.lorbevia.mangostar.ui.js.JsAndroidBridge
import com.lorbevia.mangostar.ui.live.adapter.SimpleAudienceAdapter
import com.lorbevia.mangostar.ui.live.dialog.AudienceDialog
import com.lorbevia.mangostar.ui.live.dialog.GamePanelDialog
import com.lorbevia.mangostar.ui.live.dialog.GuestLiveDialog
import com.lorbevia.mangostar.ui.live.dialog.HourRankDialog
import com.lorbevia.mangostar.ui.live.dialog.LiveRemindDialog
import com.lorbevia.mangostar.ui.live.dialog.ProfileDialog
import com.lorbevia.mangostar.ui.live.dialog.RoomInputDialog
import com.lorbevia.mangostar.ui.live.dialog.RoomWishDialog
import com.lorbevia.mangostar.ui.live.dialog.ShareDialog
import com.lorbevia.mangostar.ui.live.dialog.SuperMangoHelpDialog
import com.lorbevia.mangostar.ui.me.vip.VipNewActivity
import com.lorbevia.mangostar.ui.msg.dialog.MsgDialog
import com.lorbevia.mangostar.ui.webview.WebViewHelper
import com.lorbevia.mangostar.ui.widget.ConfirmDialog
import com.lorbevia.mangostar.ui.widget.StickyView
import com.lorbevia.mangostar.ui.widget.banner.HybridBannerAdapter
import com.lorbevia.mangostar.ui.widget.banner.HybridBannerItem
import com.lorbevia.mangostar.ui.widget.floatingview.LiveFloatingManager
import com.lorbevia.mangostar.ui.widget.live.LiveAnimLayer
import com.lorbevia.mangostar.ui.widget.live.LiveTopLayer
import com.lorbevia.mangostar.ui.widget.live.LiveVideoDecorationLayer
import com.lorbevia.mangostar.ui.widget.live.LiveVideoHost
import com.lorbevia.mangostar.ui.widget.live.LiveVideoLayer
import com.lorbevia.mangostar.ui.widget.rtc.LiveMode
import com.lorbevia.mangostar.util.ClickGuard
import com.lorbevia.mangostar.util.DensityUtils
import com.lorbevia.mangostar.util.FragmentUtils
import com.lorbevia.mangostar.util.NumberFormatUtil
import com.lorbevia.mangostar.util.PermissionUtils
import com.lorbevia.mangostar.util.ShareHelper
import com.lorbevia.mangostar.util.ShareManager
import com.lorbevia.mangostar.util.StatusBarUtil
import com.lorbevia.mangostar.util.ToastUtils
import com.lorbevia.mangostar.vm.GiftViewModel
import com.lorbevia.mangostar.vm.GuestLiveViewModel
import com.lorbevia.mangostar.vm.LiveViewModel
import com.lorbevia.mangostar.vm.MiscViewModel
import com.lorbevia.mangostar.vm.PkViewModel
import com.lorbevia.mangostar.vm.RelationViewModel
import com.lorbevia.mangostar.vm.StickyViewModel
import com.lorbevia.mangostar.vm.TaskViewModel
import com.lorbevia.mangostar.vm.WishListViewModel
import io.agora.rtc2.IRtcEngineEventHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseLiveRoomFragment : BaseVBFragment<FragmentLive2Binding>(), AudioRoomListener,
    LiveVideoHost {

    /**
     * Launcher for the share-permission request. registerPermissionLauncher assigns it from
     * initData, so it exists before any Instagram share reaches launch; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var storagePermission: ActivityResultLauncher<Array<String>>

    /**
     * Binding of the wish-list view stub, null until ensureWishBinding inflates it. Handlers that
     * only change existing wishes, such as handleWishCancel and handleWishGift, return early while
     * it is null.
     */
    protected var wishListBinding: ViewstubWishListBinding? = null
        private set

    /**
     * Room data read by refreshLiveInfo, updateWish, updateBanners, the getters and the dialogs.
     * Nothing in this class assigns it, so until it is set getRoomId returns 0 and the update
     * methods show empty or default content.
     */
    protected var liveEntryData: LiveEntryData? = null

    /**
     * Optional handler for posting UI work. It is not created here, so onVideoOffset posts nothing
     * while it is null, and exitLiveRoom removes every pending callback and message on it.
     */
    protected var handler: Handler? = null

    /**
     * Makes setupViews run once per fragment instance even when initView runs again for a
     * recreated view. The view tree survives that recreation because inflateBinding returns the
     * existing binding, so the listeners set up the first time are still attached.
     */
    private var hasInitLayout = false

    /**
     * Obtained from the activity's provider, so its finished flag and secret state are shared with
     * the hosting activity and any other fragment that asks for it there. The view models below
     * come from this fragment's own provider.
     */
    protected lateinit var liveViewModel: LiveViewModel

    protected lateinit var miscViewModel: MiscViewModel

    protected lateinit var relationViewModel: RelationViewModel

    protected lateinit var guestLiveViewModel: GuestLiveViewModel

    protected lateinit var pkViewModel: PkViewModel

    protected lateinit var taskViewModel: TaskViewModel

    protected lateinit var stickyViewModel: StickyViewModel

    protected lateinit var wishViewModel: WishListViewModel

    protected lateinit var giftViewModel: GiftViewModel

    /**
     * Web view inflated from its stub on the first updateDiamondChestWeb call with a URL.
     * exitLiveRoom blanks it and keeps it for reuse; releaseViews releases it.
     */
    private var diamondChestWebView: WebView? = null

    /**
     * Web view inflated from its stub by the first loadLuckyBagWeb call with a non-empty URL. It
     * is hidden or reloaded later but never inflated twice.
     */
    private var luckyBagWebView: WebView? = null

    /**
     * Inflated by the first updateSticky that finds a sticky note. It stays null in rooms with
     * none, so every other use is null-safe.
     */
    protected var stickyView: StickyView? = null
        private set

    /**
     * Current layout mode, with LIVE as the rest state. Subclasses can read it, but only this
     * class changes it, through exitPk, handlePkBoard, enterGuestLive, exitGuestLive and
     * exitLiveRoom.
     */
    protected var roomMode: LiveMode = LiveMode.LIVE
        private set

    /**
     * Maps a layer interface class to the view that implements it. setupLayerControllers puts four
     * entries, one view per class; putting the same class again replaces the earlier view.
     */
    protected val classCache: HashMap<Class<*>, Any> by lazy { HashMap<Class<*>, Any>() }

    /**
     * Adapter for the horizontal audience strip, built on first use in setupViews. A tap opens the
     * tapped user's profile in the current room and records an analytics event. The cast expects
     * every item to be a LiveSimpleUser.
     */
    protected val audienceAdapter: SimpleAudienceAdapter by lazy {
        SimpleAudienceAdapter().apply {
            setOnItemClickListener { adapter, _, position ->
                val simpleUser = adapter.data[position] as LiveSimpleUser
                onGuestChanged(getRoomId(), simpleUser.uid)
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_AUDIENCE_AVATAR)
            }
        }
    }

    /**
     * Built on first use in updateBanners, so requireActivity and getAnchorUid are read at that
     * moment. The uid is captured once, and a later anchor change does not reach this adapter.
     */
    protected val bannerAdapter: HybridBannerAdapter by lazy {
        HybridBannerAdapter(requireActivity(), getAnchorUid())
    }

    /**
     * One UrlInterceptClient instance, given to both the diamond-chest and the lucky-bag web
     * views.
     */
    protected val webViewClient: WebViewClient by lazy { UrlInterceptClient(this) }

    /**
     * The order matters. The permission launcher must be registered while the fragment is being
     * created, and the view models must exist before observeGlobalState and initView use them.
     */
    override fun initData(savedInstanceState: Bundle?) {
        registerPermissionLauncher()
        initViewModels()
        observeGlobalState()
    }

    /**
     * Returns the kept binding when there is one, so a recreated view reuses the same view tree
     * rather than inflating a new layout.
     */
    override fun inflateBinding(inflater: LayoutInflater): FragmentLive2Binding {
        return binding ?: FragmentLive2Binding.inflate(inflater)
    }

    /**
     * Runs each time the view is created. It clears the shared finished flag so a later
     * LIVE_STREAMING_COMPLETE is handled again, keeps the binding past onDestroyView, sets up the
     * views only the first time, and then calls onLiveStart.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        liveViewModel.setFlag(false)
        clearBindingOnDestroy = false
        hasLoaded = false
        if (!hasInitLayout) {
            hasInitLayout = true
            setupViews()
        }
        onLiveStart()
    }

    /**
     * Called at the end of every initView, after the views are set up, so a subclass starts or
     * resumes its room here.
     */
    abstract fun onLiveStart()

    abstract fun onUnreadCountChanged(unreadCount: Int)

    abstract fun getRoomName(): String

    abstract fun getAnchorName(): String

    abstract fun getMangoId(): Long

    abstract fun getAnchorUid(): Long

    /**
     * If any requested permission is denied, the user gets a toast. Only when all are granted does
     * shareAnchor run again, which rebuilds the share info and reopens the share dialog instead of
     * sharing directly.
     */
    protected open fun registerPermissionLauncher() {
        storagePermission =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
                if (permissions.containsValue(false)) {
                    ToastUtils.showShortToast(R.string.network_error)
                } else {
                    shareAnchor()
                }
            }
    }

    /**
     * Each isInitialized check lets this method run again without replacing a view model or adding
     * a second secret-state observer. Only liveViewModel is shared with the activity.
     */
    protected open fun initViewModels() {
        if (!::liveViewModel.isInitialized) {
            liveViewModel = ViewModelProviders.of(requireActivity())[LiveViewModel::class.java]
            liveViewModel.secretState.observe(this) { onSecretStateChanged(it) }
        }
        if (!::miscViewModel.isInitialized) {
            miscViewModel = ViewModelProviders.of(this)[MiscViewModel::class.java]
        }
        if (!::relationViewModel.isInitialized) {
            relationViewModel = ViewModelProviders.of(this)[RelationViewModel::class.java]
        }
        if (!::guestLiveViewModel.isInitialized) {
            guestLiveViewModel = ViewModelProviders.of(this)[GuestLiveViewModel::class.java]
        }
        if (!::pkViewModel.isInitialized) {
            pkViewModel = ViewModelProviders.of(this)[PkViewModel::class.java]
        }
        if (!::taskViewModel.isInitialized) {
            taskViewModel = ViewModelProviders.of(this)[TaskViewModel::class.java]
        }
        if (!::stickyViewModel.isInitialized) {
            stickyViewModel = ViewModelProviders.of(this)[StickyViewModel::class.java]
        }
        if (!::wishViewModel.isInitialized) {
            wishViewModel = ViewModelProviders.of(this)[WishListViewModel::class.java]
        }
        if (!::giftViewModel.isInitialized) {
            giftViewModel = ViewModelProviders.of(this)[GiftViewModel::class.java]
        }
    }

    protected open fun onSecretStateChanged(liveSecretState: LiveSecretState) {}

    /**
     * Observes three app-wide live data objects with the fragment as owner. The IM-state observer
     * ignores the value it receives and only redraws the network indicator.
     */
    protected open fun observeGlobalState() {
        UnreadCountLiveData.getInstance().observe(this) { onUnreadCountChanged(it) }
        IMStateLiveData.getInstance().observe(this) { refreshNetworkState() }
        NetworkStateLiveData.instance.observe(this) { onNetworkStateChanged(it) }
    }

    /**
     * The current user's uid is 0 when no one is logged in, and toInt keeps only the low 32 bits.
     * For example, 4294967297L becomes 1 and 2147483648L becomes -2147483648.
     */
    protected open fun joinRtcChannel(rtcConfig: RtcConfig) {
        val uid = UserManager.getInstance().user?.uid ?: 0L
        AgoraManager.getInstance()
            .joinChannel(rtcConfig.token, rtcConfig.channel, rtcConfig.username, uid.toInt())
        // The room's IM channel brings what happens in the room; exitLiveRoom leaves it.
        bindImSync()
    }

    /**
     * Returns 0 while liveEntryData or any link in the chain is null. onGuestChanged treats 0 or
     * less as "use the current room".
     */
    override fun getRoomId(): Long {
        return liveEntryData?.liveFull?.live?.liveId ?: 0L
    }

    /**
     * A non-positive liveId falls back to getRoomId(); for example, onGuestChanged(0, 42) opens
     * user 42's profile in the current room. Tapping a user inside the profile opens the remind
     * dialog with empty content and without the second option.
     */
    override fun onGuestChanged(liveId: Long, uid: Long) {
        ProfileDialog.newInstance(if (liveId <= 0L) getRoomId() else liveId, uid).apply {
            setOnUserClickListener { user -> showRemindDialog(user, "", false) }
        }.show(childFragmentManager, "profileDialog")
    }

    override fun getHostFragmentManager(): FragmentManager = childFragmentManager

    override fun getLifecycleOwner(): LifecycleOwner = this

    /**
     * With hostActivity true, the instance comes from the activity's provider and is shared there;
     * with false, this fragment owns it. Asking again for the same class in the same scope returns
     * the same instance.
     */
    override fun <T : ViewModel> getViewModel(hostActivity: Boolean, modelClass: Class<T>): T {
        return if (hostActivity) {
            ViewModelProviders.of(requireActivity())[modelClass]
        } else {
            ViewModelProviders.of(this)[modelClass]
        }
    }

    /**
     * The view work is posted through handler rather than run in the callback; while handler is
     * null the offset is dropped.
     */
    override fun onVideoOffset(offset: Int) {
        handler?.post {
            binding?.viewLiveVideoHost?.hideGuestCover(offset.toLong())
        }
    }

    /**
     * Each engine callback from here to onFirstFrame is passed unchanged to RtcEventDispatcher2,
     * with this fragment as the host.
     */
    override fun onConnectionLost() {
        RtcEventDispatcher2.onConnectionLost(this)
    }

    override fun onReconnecting() {
        RtcEventDispatcher2.onReconnecting(this)
    }

    override fun onRejoin() {
        RtcEventDispatcher2.onRejoin(this)
    }

    override fun onAudioVolumeIndication(speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>, totalVolume: Int) {
        RtcEventDispatcher2.onAudioVolumeIndication(this, speakers, totalVolume)
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        RtcEventDispatcher2.onUserJoined(this, uid, elapsed)
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        RtcEventDispatcher2.onUserOffline(this, uid, reason)
    }

    override fun onStreamMessage(message: String?, uid: Int) {
        RtcEventDispatcher2.onStreamMessage(this, message, uid)
    }

    override fun onFirstFrame(width: Int, height: Int) {
        RtcEventDispatcher2.onFirstFrame(this, width, height)
    }

    /**
     * Status-bar offsets are applied first so the top views sit below the bar. The layer stack is
     * set on the root, the audience strip gets a horizontal layout, and the pub view and layer
     * controllers are wired before clicks are bound. Every view listed then routes to onClick.
     */
    protected open fun setupViews() {
        binding?.let { room ->
            StatusBarUtil.applyStatusBarOffset(context, room.rlHalfScreenRoot)
            StatusBarUtil.applyStatusBarOffset(context, room.fragLiveTopGroup)
            room.root.setLayers(room.viewLiveDecorationLayer, room.rlHalfScreenRoot, room.fragLiveAnimLayer)
            room.fragLiveBarrageRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            room.fragLiveBarrageRv.adapter = audienceAdapter
            setupPubView()
            setupLayerControllers()
            setClickListener(this,
                room.aaAnchor,
                room.fragLiveFollowAtv,
                room.tvViewIdAtv,
                room.fragLiveAtvNotice,
                room.fragLiveConnectWheatUserAvatar,
                room.fragLiveBtnChat,
                room.fragLiveComboOneSvga,
                room.fragLiveComboFourSvga,
                room.fragLiveComboSvga,
                room.fragLivePkBtn,
                room.fragLiveCloseView,
                room.fragLiveMicBtn,
                room.fragLiveShareBtn,
                room.fragLiveTopUserInfoFl,
                room.ivFlyLifemap,
                room.fragLiveHostPub,
                room.ivRoomBg,
                room.viewStubDailyGiftBannerClose,
            )
        }
    }

    /**
     * Binds the chat area to relationViewModel with this fragment as owner, then points each of
     * its tap callbacks at the matching handler here. The send-text tip opens the input dialog
     * with no target user.
     */
    protected open fun setupPubView() {
        binding?.fragLivePubLayout?.let { pub ->
            pub.bindViewModel(this, relationViewModel)
            pub.setOnChatLongClickListener { user, content -> onChatLongClick(user, content) }
            pub.setOnUsernameClickListener { uid -> onUsernameClick(uid) }
            pub.setOnLuckyBoxGiftClickListener { onGiftPanelClick() }
            pub.setOnSendTextTipsClickListener { showInputDialog(null) }
            pub.setOnOpenVipTipsClickListener { onVipEntryClick(it) }
            pub.setOnSuperMangoTipsClickListener { onSuperMangoTipsClick(it) }
            pub.setOnSendGiftTipsClickListener { onSendGiftTipsClick(it) }
            pub.setOnJumpClickListener { onJumpClick(it) }
        }
    }

    private fun onVipEntryClick(v: View) {
        startActivity(VipNewActivity.createIntent(requireContext()))
    }

    /**
     * Opens the help dialog; its action button leads on to the game panel.
     */
    private fun onSuperMangoTipsClick(v: View) {
        SuperMangoHelpDialog.newInstance().apply {
            setActionListener {
                showGamePanel()
            }
        }.show(childFragmentManager, "superMangoHelpDialog")
    }

    private fun onSendGiftTipsClick(v: View) {
        showGiftPanel(false)
        AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_GIFT_PANEL)
    }

    /**
     * The double-click guard is passed the pub layout, not the tapped link, so all jump links in
     * the chat share one guard.
     */
    private fun onJumpClick(jumpUrl: String) {
        if (ClickGuard.isFastDoubleClick(binding!!.fragLivePubLayout)) {
            return
        }
        jumpToUrl(jumpUrl)
    }

    /**
     * The default source is the reward-message entry. Banner, notification and chat-jump taps call
     * this without a source, so they are all tagged with that default.
     */
    open fun jumpToUrl(jumpUrl: String, from: LiveRouterFrom = LiveRouterFrom.entry_liveroom_reward_msg) {
        PageRouter.routeUrlWithSource(activity, this, jumpUrl, getAnchorUid(), from)
    }

    /**
     * Registers each layer view under its interface class, makes this fragment the room controller
     * of the top, decoration and animation layers, and routes every tap action of the animation
     * layer back to handlers here.
     */
    protected open fun setupLayerControllers() {
        binding?.let { room ->
            classCache[LiveVideoLayer::class.java] = room.viewLiveVideoHost
            classCache[LiveVideoDecorationLayer::class.java] = room.viewLiveDecorationLayer
            classCache[LiveTopLayer::class.java] = room.fragLiveTopUserInfoRv
            classCache[LiveAnimLayer::class.java] = room.fragLiveAnimLayer
            room.fragLiveTopUserInfoRv.roomController = this
            room.viewLiveDecorationLayer.roomController = this
            room.fragLiveAnimLayer.let {
                it.roomController = this
                it.bulletNotifyClickAction = { uid -> onGuestChanged(getRoomId(), uid) }
                // When isInLive() is true, the tapped sender's profile opens; otherwise the
                // wish-list dialog opens.
                it.wishNotifyClickAction = { uid ->
                    if (isInLive()) {
                        onGuestChanged(getRoomId(), uid)
                    } else {
                        showWishDialog()
                    }
                }
                it.superMangoTipsClickAction = { onSuperMangoTipsClicked() }
                it.superMangoNotifyClickAction = { showGameEntry() }
                it.superGiftNotifyClickAction = { url -> jumpToUrl(url) }
                it.liveNotifyClickAction = { url -> jumpToUrl(url) }
                it.vipEntryClickAction = { uid -> onGuestChanged(getRoomId(), uid) }
            }
        }
    }

    /**
     * Empty hook for the super-mango tip on the animation layer; the pub-view tip goes to
     * onSuperMangoTipsClick instead.
     */
    protected open fun onSuperMangoTipsClicked() {}

    /**
     * Empty by default; every gift-tap path in this class calls it with simple set to false.
     */
    protected open fun showGiftPanel(simple: Boolean) {}

    /**
     * Delivered on the main thread and queued after the current work. A ClearEvent only asks for
     * confirmation; the hangup itself happens in onHangupConfirmed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onHangupConfirmEvent(event: ClearEvent) {
        showHangupDialog()
    }

    /**
     * Cancel only closes the dialog. OK closes it first, then passes the same toLinkMic flag to
     * onHangupConfirmed, whose default body does nothing.
     */
    protected open fun showHangupDialog(toLinkMic: Boolean = false) {
        val dialog = ConfirmDialog.newInstance(true)
        dialog.setMessage(getString(R.string.hangup_confirm))
        dialog.setCancelClickListener {
            dialog.dismissAllowingStateLoss()
        }
        dialog.setOkClickListener {
            dialog.dismissAllowingStateLoss()
            onHangupConfirmed(toLinkMic)
        }
        dialog.show(childFragmentManager, "hangupConfirmDialog")
    }

    protected open fun onHangupConfirmed(toLinkMic: Boolean) {}

    /**
     * Ends the guest link locally without a message. exitGuestLive returns at once unless the room
     * is in GUESTLIVE1, so a CloseEvent at any other time changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onHangupEvent(event: CloseEvent) {
        exitGuestLive(null)
    }

    /**
     * Copies only the name and uid into a UserBase for the remind dialog. The content is asserted
     * non-null, so a null message text throws NullPointerException here.
     */
    private fun onChatLongClick(user: LiveUser, content: String?) {
        val liveUser = UserBase().apply {
            name = user.name
            uid = user.uid
        }
        showRemindDialog(liveUser, content!!, true)
    }

    /**
     * Users above level 15 get the input dialog aimed at this user; everyone else gets a notice
     * about the level rule. For example, level 16 opens the input and level 15 sees the notice.
     */
    private fun onRemindDialogConfirm(dialog: LiveRemindDialog, myLevel: Int, liveUser: UserBase,
        v: View) {
        dialog.dismissAllowingStateLoss()
        if (myLevel > 15) {
            showInputDialog(liveUser)
        } else {
            showConfirmDialog(dialog.getString(R.string.remind_level))
        }
    }

    /**
     * Bound to the dialog's second button through its cancel listener. It forbids the user and
     * passes the long-pressed message as the content.
     */
    private fun onRemindMessageConfirm(dialog: LiveRemindDialog, liveUser: UserBase, content: String,
        v: View) {
        dialog.dismissAllowingStateLoss()
        forbidUser(liveUser, content)
    }

    /**
     * Each call observes a new LiveData from the view model. On success the loader closes with a
     * success toast; on failure result.message is handed to cancelLoading.
     */
    protected open fun forbidUser(liveUser: UserBase, content: String) {
        showLoading()
        miscViewModel.forbidUser(liveUser.uid, content).observe(this) { result ->
            if (result.isSuccess) {
                cancelLoading()
                ToastUtils.showShortToast(context, getString(R.string.forbid_success))
            } else {
                cancelLoading(false, result.message, false)
            }
        }
    }

    private fun onUsernameClick(uid: Long) {
        onGuestChanged(getRoomId(), uid)
        AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_PUB_USERNAME)
    }

    private fun onGiftPanelClick() {
        showGiftPanel(false)
        AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_GIFT_PANEL)
    }

    /**
     * Open counterpart of onGiftPanelClick, reached from the two combo buttons through onClick, so
     * subclasses can change what those buttons do.
     */
    protected open fun onGiftClick() {
        showGiftPanel(false)
        AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_GIFT_PANEL)
    }

    /**
     * Drops null payloads and every message whose anchorUid differs from this room's anchor, so
     * events for other rooms on the shared bus change nothing here. Each listed type goes to one
     * handler, and unlisted types are ignored. The handlers cast the payload to the class they
     * expect, so a payload of another class throws ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onLiveMessageEvent(event: PayloadEvent) {
        val message = event.payload
        if (message != null && message.anchorUid == getAnchorUid()) {
            when (message.payloadType) {
                PayloadType.LIVE_STREAMING_COMPLETE -> handleLiveComplete(message.payload as LiveComplete)
                PayloadType.LIVE_KICK -> handleKick(message)
                PayloadType.LIVE_FORBID -> handleForbid(message)
                PayloadType.LIVE_ADMIN -> handleOnoffTips(message)
                PayloadType.LIVE_WARN -> handleAudienceWarn(message)
                PayloadType.LIVE_USER_CAR -> handleVipEntry(message)
                PayloadType.LIVE_FOLLOW_TIPS -> handleFollow(message)
                PayloadType.LIVE_SYS_TEXT,
                PayloadType.LIVE_SYS_TEXT_SUPPORT_JUMP,
                PayloadType.LIVE_USER_CHAT,
                PayloadType.LIVE_USER_ACTION,
                PayloadType.LIVE_USER_OTHER -> handlePubMessage(message)
                // A plain gift both plays the gift and advances any matching wish, through
                // handleWishAndGift.
                PayloadType.LIVE_USER_GIFT -> handleWishAndGift(message)
                PayloadType.LIVE_USER_GIFT_LUCK -> handleLuckGift(message)
                PayloadType.LIVE_HUODONG_WORLD -> {
                    handleNotification(message)
                }
                PayloadType.LIVE_DIAMOND_CHANGE -> {
                    handleStatistics(message)
                }
                PayloadType.LIVE_AUDIENCE_CHANGE -> {
                    handleAudience(message)
                }
                PayloadType.LIVE_PK_INVITED -> {
                    handlePkInvitation(message)
                }
                // Begin and board messages share one handler: the first one outside PK mode
                // switches the room to PK, and later ones only refresh the board.
                PayloadType.LIVE_PK_BEGIN,
                PayloadType.LIVE_PK_BOARD -> {
                    handlePkBoard(message)
                }
                PayloadType.LIVE_PK_RUSH -> {
                    handlePkCountdown(message)
                }
                PayloadType.LIVE_PK_WIN -> {
                    handlePkResult(message)
                }
                PayloadType.LIVE_PK_END -> {
                    exitPk(message)
                }
                PayloadType.LIVE_RTC_COUNT -> {
                    handleRtcCount(message)
                }
                // Both a hello and an accept start a guest link unless one is already showing.
                PayloadType.LIVE_RTC_HELO,
                PayloadType.LIVE_RTC_ACCEPT -> {
                    handleGuestHello(message)
                }
                PayloadType.LIVE_RTC_BOARD -> {
                    handleGuestBoard(message)
                }
                PayloadType.LIVE_RTC_HANG_UP -> {
                    exitGuestLive(message)
                }
                PayloadType.LIVE_PROP_BLINDBOX_SEND -> {
                    handleBlindboxSend(message)
                }
                PayloadType.LIVE_PROP_BLINDBOX_WORLD -> {
                    handleBlindbox(message)
                }
                PayloadType.LIVE_SYS_TRUMP -> {
                    handleBulletChat(message)
                }
                // Emotes skip any handler and go straight into the chat list.
                PayloadType.LIVE_EMOTE -> {
                    binding?.fragLivePubLayout?.addPayload(message)
                }
                PayloadType.LIVE_GUARD_HOST -> {
                    handleGuardMessage(message)
                }
                PayloadType.LIVE_LUCKY_BAG -> {
                    handleLuckyBag(message)
                }
                PayloadType.LIVE_TRANSFER_JS -> {
                    handleWebStatus(message)
                }
                PayloadType.LIVE_STICKY_NOTE -> {
                    handleStickyNote(message)
                }
                PayloadType.LIVE_WISH_BEGIN -> {
                    handleWishBegin(message)
                }
                PayloadType.LIVE_WISH_CANCEL -> {
                    handleWishCancel(message)
                }
                PayloadType.LIVE_WISH_COMPLETE -> {
                    handleWishComplete(message)
                }
                PayloadType.LIVE_SWEET_CONFESS -> {
                    handleSweetConfess(message)
                }
                PayloadType.LIVE_SWEET_OPEN -> {
                    handleSweetOpen(message)
                }
                PayloadType.LIVE_SWEET_OPEN_POP -> {
                    handlePopUrl(message)
                }
                else -> Unit
            }
        }
    }

    /**
     * Opens the pop-up URL only when it is non-empty; nothing else is shown for this type.
     */
    protected open fun handlePopUrl(message: PayloadWrapper<*>) {
        val notification = message.payload as LiveNotification
        if (!TextUtils.isEmpty(notification.popUrl)) {
            PageRouter.openUrlWithId(this, notification.popUrl, getAnchorUid())
        }
    }

    /**
     * Tags the notification with the action sweet, shows it as a banner, and adds the same message
     * to chat. handleSweetConfess below does the same without the chat entry.
     */
    protected open fun handleSweetOpen(message: PayloadWrapper<*>) {
        val notification = message.payload as LiveNotification
        notification.setAction("sweet")
        binding?.fragLiveAnimLayer?.showLiveNotification(notification)
        binding?.fragLivePubLayout?.addPayload(message)
    }

    protected open fun handleSweetConfess(message: PayloadWrapper<*>) {
        val notification = message.payload as LiveNotification
        notification.setAction("sweet")
        binding?.fragLiveAnimLayer?.showLiveNotification(notification)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onQuitPk(event: ResetEvent) {
        exitPk(null)
    }

    /**
     * Re-posts the status on EventBus as a WebStatusEvent; nothing in this class draws it.
     */
    protected open fun handleWebStatus(message: PayloadWrapper<*>) {
        val webStatus = message.payload as WebStatus
        EventBus.getDefault().post(WebStatusEvent(webStatus))
    }

    /**
     * Does nothing unless the room is in PK, so a repeated end message or a ResetEvent after the
     * end has no effect. The mode is set to LIVE before applyRoomLayout so the LIVE margins are
     * used, and onPkExited runs last.
     */
    protected open fun exitPk(message: PayloadWrapper<*>?) {
        if (roomMode != LiveMode.PK) {
            return
        }
        roomMode = LiveMode.LIVE
        binding?.viewLiveDecorationLayer?.hidePkBoard()
        binding?.viewLiveVideoHost?.stopGuestVideo()
        applyRoomLayout()
        onPkExited()
    }

    protected open fun onPkExited() {}

    /**
     * Pushes the current liveEntryData into the top-level views. Counts default to 0, the
     * turntable icon shows only when a turntable game exists, and the guard avatar falls back to
     * an empty-guard drawable. The sub-areas then refresh, and the controls are enabled last,
     * which also resets the root's state.
     */
    protected open fun refreshLiveInfo() {
        binding?.let { room ->
            val live = liveEntryData?.liveFull?.live
            room.tvViewIdAtv.text = NumberFormatUtil.formatCount(live?.audienceCount ?: 0L)
            room.fragLiveCloseText.text = NumberFormatUtil.formatCount(live?.diamondSum ?: 0L)
            room.ivRoomBg.visibility =
                if (liveEntryData?.turntableGame != null) View.VISIBLE else View.GONE
            if (liveEntryData?.guardUser == null) {
                room.fragLiveConnectWheatUserAvatar.setAvatar(R.drawable.ic_guard_empty, null)
            } else {
                room.fragLiveConnectWheatUserAvatar.setAvatar(
                    liveEntryData!!.guardUser.avatar,
                    liveEntryData!!.guardUser.headwear
                )
            }
            loadLuckyBagWeb(liveEntryData?.luckyBag?.jumpUrl)
            updateBanners()
            updateRankBulletin()
            updateGamesEntry()
            updateWish()
            setControlsEnabled(true)
        }
    }

    /**
     * Returns an empty string when there is no cover, so share info always gets a non-null value.
     */
    protected open fun getCoverUrl(): String {
        return liveEntryData?.liveFull?.live?.cover ?: ""
    }

    /**
     * The hour rank shows "30+" above 30, the "none" text at 0 or below, and the number otherwise:
     * 31 gives "30+", 0 gives "none" and 7 gives "7". Only bulletins whose key is in the message's
     * rank map get a new rank, and HALF_HOURLY is never taken from it.
     */
    protected open fun handleStatistics(message: PayloadWrapper<*>) {
        val statistics = message.payload as LiveStatistics
        binding?.let {
            it.fragLiveCloseText.text = NumberFormatUtil.formatCount(statistics.income)
            val hourRank = statistics.hourRank
            if (hourRank > 30) {
                it.fragLiveAtvNotice.text = "30+"
            } else if (hourRank <= 0) {
                it.fragLiveAtvNotice.setText(R.string.hour_rank_none)
            } else it.fragLiveAtvNotice.text = hourRank.toString()
            val ranks = statistics.rankMap
            val bulletins = it.fragLiveHostRankPub.getBulletins()
            for (rank in bulletins) {
                if (rank.key != "HALF_HOURLY" && ranks.containsKey(rank.key)) {
                    rank.rank = ranks[rank.key]
                }
            }
            it.fragLiveHostRankPub.refresh()
        }
    }

    /**
     * Acts only on an "on" switch: the user gets a toast and the hosting activity finishes, which
     * ends the room screen.
     */
    protected open fun handleKick(message: PayloadWrapper<*>) {
        val onoff = message.payload as Onoff
        if (onoff.isOn) {
            ToastUtils.showShortToast(R.string.you_are_kicked)
            activity?.finish()
        }
    }

    /**
     * On an "on" switch, saves the mute for this user and room through LiveForbidRecordManager and
     * closes any open RoomInputDialog, so the muted user cannot keep typing.
     */
    protected open fun handleForbid(message: PayloadWrapper<*>) {
        val onoff = message.payload as Onoff
        if (onoff.isOn) {
            ToastUtils.showShortToast(R.string.you_are_muted)
            val uid = UserManager.getInstance().user.uid
            LiveForbidRecordManager().save(uid, getRoomId())
            FragmentUtils.dismissDialogByClass(childFragmentManager, RoomInputDialog::class.java.name)
        }
    }

    protected open fun handleOnoffTips(message: PayloadWrapper<*>) {
        val onoff = message.payload as Onoff
        if (onoff.isOn) {
            ToastUtils.showShortToast(R.string.room_tips_on)
        }
    }

    /**
     * Marks the wish as full by setting completeNumber to wishNumber before the bulletin redraws
     * it; for example, a wish of 10 shows 10 of 10. The wish view is inflated first if needed.
     */
    protected open fun handleWishComplete(message: PayloadWrapper<*>) {
        wishRecordTimestamp()
        val wish = message.payload as LiveWish
        wish.completeNumber = wish.wishNumber
        ensureWishBinding()
        wishListBinding!!.bulletinView.updateBulletin(wish)
        onWishUpdated()
    }

    /**
     * Records the wish-update time, inflates the wish view if needed, and adds or updates the
     * started wish in the bulletin.
     */
    protected open fun handleWishBegin(message: PayloadWrapper<*>) {
        wishRecordTimestamp()
        val wish = message.payload as LiveWish
        ensureWishBinding()
        wishListBinding!!.bulletinView.updateBulletin(wish)
        onWishUpdated()
    }

    protected open fun handleBlindbox(message: PayloadWrapper<*>) {
        val notification = message.payload as BlindboxNotification
        binding?.fragLiveAnimLayer?.showSuperMangoNotification(notification)
    }

    /**
     * No-op hook; subclasses that show sent blind boxes override it.
     */
    protected open fun handleBlindboxSend(message: PayloadWrapper<*>) {}

    protected open fun handleRtcCount(message: PayloadWrapper<*>) {}

    /**
     * Converts the lucky gift into a generic live notification and shows it as a banner; it does
     * not reach the chat.
     */
    protected open fun handleLuckGift(message: PayloadWrapper<*>) {
        val gift = message.payload as LiveLuckGift
        binding?.fragLiveAnimLayer?.let {
            it.showLiveNotification(gift.toLiveNotification())
        }
    }

    /**
     * The banner is always shown. Only when the guarded host is this room's anchor is the message
     * also added to chat: its wrapper is changed in place so the payload becomes the converted
     * notification, and the chat receives it in that form.
     */
    protected open fun handleGuardMessage(message: PayloadWrapper<*>) {
        val payload = message.payload as LiveGuard
        val notification = payload.toLiveNotification()
        binding?.fragLiveAnimLayer?.showLiveNotification(notification)

        val hostUser = payload.hostUser
        if (hostUser != null && hostUser.uid == getAnchorUid()) {
            @Suppress("UNCHECKED_CAST")
            val wrapper = message as PayloadWrapper<LiveNotification>
            wrapper.payload = notification
            binding?.fragLivePubLayout?.addPayload(wrapper)
        }
    }

    /**
     * A bag with show set to false only hides an existing web view and keeps it. A shown bag
     * reloads its URL through loadLuckyBagWeb, which inflates the view on first use.
     */
    protected open fun handleLuckyBag(message: PayloadWrapper<*>) {
        val luckyBag = message.payload as LuckyBag
        if (!luckyBag.show) {
            luckyBagWebView?.visibility = View.GONE
            return
        }
        loadLuckyBagWeb(luckyBag.url)
    }

    protected open fun refreshNetworkState() {
        binding?.fragLiveNetworkStateView?.updateNetworkState()
    }

    /**
     * With no games, the animation is released and the entry hidden. With exactly one game, any
     * animation is released and that game's image is loaded instead. With two or more, the entry
     * plays svga/mango_play.svga.
     */
    protected open fun updateGamesEntry() {
        val games = liveEntryData?.games
        binding?.fragLiveComboSvga?.let {
            if (games.isNullOrEmpty()) {
                it.releaseSvga()
                it.visibility = View.GONE
                return
            }
            it.visibility = View.VISIBLE
            if (games.size == 1) {
                it.releaseSvga()
                ImageLoader2.loadImage(requireContext(), games[0].getImgUrl(), 0, 0, it)
            } else {
                it.loadSvga("svga/mango_play.svga")
            }
        }
    }

    /**
     * Matches updateGamesEntry: several games open the panel, a single game opens its URL
     * directly, and none does nothing.
     */
    protected open fun showGameEntry() {
        val games = liveEntryData?.games
        if (games.isNullOrEmpty()) {
            return
        }
        if (games.size > 1) {
            showGamePanel()
        } else {
            PageRouter.openUrlWithId(this, games[0].getMangoUrl(), getAnchorUid())
        }
    }

    /**
     * The games list is passed as an ArrayList, so the cast requires games to be an ArrayList or
     * null.
     */
    @Suppress("UNCHECKED_CAST")
    protected open fun showGamePanel() {
        GamePanelDialog.newInstance(getRoomId(), getAnchorUid(), liveEntryData?.games as ArrayList<LiveBanner>?, null)
            .show(childFragmentManager, "gamePanelDialog")
    }

    protected open fun onGameEntryClick() {
        showGameEntry()
    }

    protected open fun showGuardianDialog() {
        GuardianDialog.newInstance(getAnchorUid()).show(childFragmentManager, "GuardianDialog")
    }

    protected open fun showGuestLiveDialog() {
        val dialog = GuestLiveDialog.newInstance(isInLive())
        dialog.setRoomId(getRoomId())
        dialog.show(childFragmentManager, "guestLiveDialog")
    }

    /**
     * Tells the dialog whether this client is the host through isInLive(), and passes the anchor
     * uid to setRoomId.
     */
    protected open fun showWishDialog() {
        RoomWishDialog().apply {
            setHost(isInLive())
            setRoomId(getAnchorUid())
        }.show(childFragmentManager, "wish_list_dialog")
    }

    /**
     * Shows the loader and closes it on each result. A success clears the sticky note from the
     * room data and hides the view, so a later updateSticky finds nothing to show.
     */
    protected open fun observeStickyLiveData() {
        showLoading()
        stickyViewModel.liveData.observe(this) { result ->
            cancelLoading()
            if (result.isSuccess) {
                liveEntryData?.liveFull?.live?.sticky = null
                stickyView?.visibility = View.GONE
            }
        }
    }

    protected open fun handleStickyNote(message: PayloadWrapper<*>) {}

    /**
     * Does nothing without a sticky note. The stub is inflated once, and placement is posted to
     * the view so it runs after the freshly inflated view has been attached.
     */
    protected open fun updateSticky() {
        val sticky = liveEntryData?.liveFull?.live?.sticky ?: return
        if (stickyView == null) {
            stickyView = binding!!.fragLiveTopUserInfoCl.inflate() as StickyView
        }
        stickyView!!.post {
            showStickyAt(sticky)
        }
    }

    /**
     * Tells the view whether the room is in PK mode, then places it at the note's stored x and y.
     */
    private fun showStickyAt(sticky: LiveSticky) {
        stickyView!!.showSticky(sticky, roomMode == LiveMode.PK)
        stickyView!!.setRelativePosition(sticky.x, sticky.y)
    }

    /**
     * The big animation uses the first non-null of the svga, mp4 and webp URLs; for example, a
     * gift with no svga but an mp4 plays the mp4. A gift with a shown lucky-box part gets the
     * lucky-box effect and always goes to chat; any other gift goes to chat only when showInPub is
     * true. The reward banner shows for every gift.
     */
    protected open fun handleGiftMessage(message: PayloadWrapper<*>) {
        val gift = message.payload as LiveGift
        binding?.fragLiveAnimLayer?.showRewardGift(gift)
        var svgaUrl = gift.svgaUrl
        if (svgaUrl == null) {
            svgaUrl = gift.mp4Url
        }
        if (svgaUrl == null) {
            svgaUrl = gift.webpUrl
        }
        if (gift.rGift != null && gift.rGift.isRShow) {
            binding?.fragLiveAnimLayer?.showLuckyBoxGift(gift)
            binding?.fragLivePubLayout?.addPayload(message)
        } else if (gift.showInPub()) {
            binding?.fragLivePubLayout?.addPayload(message)
        }
        if (svgaUrl != null) {
            binding?.fragLiveAnimLayer?.playBigGift(svgaUrl)
        }
    }

    /**
     * The wish bar appears only when the room allows wishes and either isInLive() is true or there
     * are wishes to list. For example, with wishes allowed and an empty list, it appears only when
     * isInLive() is true.
     */
    protected open fun updateWish() {
        val showWish = liveEntryData?.isShowWish ?: false
        val wishes = liveEntryData?.wishingGifts
        val hasWish = !wishes.isNullOrEmpty()
        if (showWish && (isInLive() || hasWish)) {
            ensureWishBinding()
            if (hasWish) {
                wishListBinding!!.bulletinView.addBulletins(liveEntryData?.wishingGifts)
            }
            onWishUpdated()
        }
    }

    /**
     * A ViewStub can be inflated only once, so the binding is created a single time and reused.
     * The whole bar opens the wish dialog when tapped.
     */
    protected open fun ensureWishBinding() {
        if (wishListBinding == null) {
            wishListBinding = ViewstubWishListBinding.bind(binding!!.fragLiveLivingVs.inflate())
            wishListBinding!!.root?.setOnClickListener {
                showWishDialog()
            }
        }
    }

    protected open fun onWishUpdated() {}

    /**
     * Records the time even when no wish bar exists, then returns if none was inflated.
     */
    protected open fun handleWishCancel(message: PayloadWrapper<*>) {
        wishRecordTimestamp()
        val wish = message.payload as LiveWish
        val wishBinding = wishListBinding ?: return
        wishBinding.bulletinView.removeBulletin(wish)
        onWishUpdated()
    }

    /**
     * Finds the bulletin wish whose gid matches the gift and adds the gift count to its progress;
     * for example, 3 of 10 plus a gift of count 5 gives 8. A gift that matches no wish only
     * updates the timestamp.
     */
    protected open fun handleWishGift(message: PayloadWrapper<*>) {
        wishRecordTimestamp()
        val gift = message.payload as LiveGift
        val wishBinding = wishListBinding ?: return
        val wish = wishBinding.bulletinView.getBulletins()?.find { it.gid == gift.gid } ?: return
        wish.completeNumber += gift.count
        wishListBinding!!.bulletinView.setData(wish)
    }

    /**
     * Passes the current wall-clock time to the wish view model as the last wish change.
     */
    private fun wishRecordTimestamp() {
        wishViewModel.updateLastTime(System.currentTimeMillis())
    }

    /**
     * The gift is shown first and the wish progress updated second, from the same message.
     */
    protected open fun handleWishAndGift(message: PayloadWrapper<*>) {
        handleGiftMessage(message)
        handleWishGift(message)
    }

    /**
     * The activity-shared flag lets this run once per room. A second complete message, or
     * onDestroyView afterwards, finds the flag true and skips exitLiveRoom; initView clears it
     * again.
     */
    protected open fun handleLiveComplete(liveComplete: LiveComplete) {
        if (liveViewModel.flagLiveData.value == true) {
            return
        }
        liveViewModel.setFlag(true)
        exitLiveRoom()
        appplyLiveComplete(liveComplete)
    }

    /**
     * By default only disables the root view; subclasses add their end-of-live display.
     */
    protected open fun appplyLiveComplete(liveComplete: LiveComplete) {
        binding?.root?.isEnabled = false
    }

    protected open fun handlePubMessage(message: PayloadWrapper<*>) {
        binding?.fragLivePubLayout?.addPayload(message)
    }

    /**
     * A screenOfWish notification goes to chat and is also shown as a normal banner. A giftOfWish
     * notification is marked with isInLive() and shown as a wish banner, and every other action as
     * a normal live banner.
     */
    protected open fun handleNotification(message: PayloadWrapper<*>) {
        val notification = message.payload as LiveNotification
        if (notification.action == "screenOfWish") {
            binding?.fragLivePubLayout?.addPayload(message)
        }
        if (notification.action == "giftOfWish") {
            notification.setAnchor(isInLive())
            binding?.fragLiveAnimLayer?.showWishNotification(notification)
        } else {
            binding?.fragLiveAnimLayer?.showLiveNotification(notification)
        }
    }

    /**
     * setHtml prepares the bullet text before the animation layer shows it.
     */
    protected open fun handleBulletChat(message: PayloadWrapper<*>) {
        val bulletChat = message.payload as BulletChat
        bulletChat.setHtml()
        binding?.fragLiveAnimLayer?.showBulletChat(bulletChat)
    }

    /**
     * Shows the warning text with only the OK button, so the user must acknowledge it.
     */
    protected open fun handleAudienceWarn(message: PayloadWrapper<*>) {
        val text = (message.payload as LiveText).text
        showConfirmDialog(text, cancelVisible = false)
    }

    /**
     * The quality strings are compared exactly as sent: HIGHT plays the car as a full animation,
     * LOW and MIDDLE show the entry strip, and any other value shows nothing.
     */
    protected open fun handleVipEntry(message: PayloadWrapper<*>) {
        val entry = message.payload as LiveVipEntry
        when (entry.quality) {
            "HIGHT" -> {
                binding?.fragLiveAnimLayer?.playBigGift(entry.getCar())
            }
            "LOW", "MIDDLE" -> {
                binding?.fragLiveAnimLayer?.showVipEntry(entry)
            }
            else -> Unit
        }
    }

    /**
     * Replaces both the count text and the whole audience list with the message contents.
     */
    protected open fun handleAudience(message: PayloadWrapper<*>) {
        val audience = message.payload as LiveAudience
        binding?.tvViewIdAtv?.text = NumberFormatUtil.formatCount(audience.count)
        audienceAdapter.setNewData(audience.audiences)
    }

    /**
     * Marks the follow tip as already followed when the follow button is not visible, which is
     * read from the current view state.
     */
    protected open fun handleFollow(message: PayloadWrapper<*>) {
        val follow = message.payload as LiveFollow
        follow.setFollowed(binding?.fragLiveFollowAtv?.visibility != View.VISIBLE)
        binding?.fragLivePubLayout?.addPayload(message)
    }

    /**
     * Follows the anchor. On success it posts AmountEvent(true, anchor uid) on EventBus; on
     * failure the server message goes to cancelLoading. The follow button itself is not changed
     * here.
     */
    protected open fun requestFollow() {
        showLoading()
        relationViewModel
            .updateFollow(true, getAnchorUid())
            .observe(this) { result ->
                if (result.isSuccess) {
                    cancelLoading()
                    EventBus.getDefault().post(AmountEvent(true, getAnchorUid()))
                } else {
                    cancelLoading(false, result.message, false)
                }
            }
    }

    /**
     * No banners hides the strip. The first call that has banners sets visibility, adapter, click
     * listener and item cache; later calls only replace the data and restart the strip. The item
     * cache holds as many views as there are banners, so off-screen pages are kept instead of
     * rebound.
     */
    protected open fun updateBanners() {
        val banners = liveEntryData?.banners
        if (banners.isNullOrEmpty()) {
            binding!!.fragLiveBanner.visibility = View.GONE
            return
        }
        binding!!.fragLiveBanner.let { b ->
            if (b.adapter == null) {
                b.visibility = View.VISIBLE
                b.adapter = bannerAdapter
                (b.viewPager2.getChildAt(0) as? androidx.recyclerview.widget.RecyclerView)?.setItemViewCacheSize(banners.size)
                b.setOnBannerListener { _, position -> onBannerClick(b, position) }
            }
            // The BANNER_IMAGE type becomes an image item, and every other type becomes a web-view
            // item.
            val list = ArrayList<HybridBannerItem>(banners.size)
            for (banner in banners) {
                val type = if (banner.type == LiveBanner.BANNER_IMAGE) {
                    HybridBannerItem.HybridBannerType.HYBRID_BANNER_IMAGE
                } else {
                    HybridBannerItem.HybridBannerType.HYBRID_BANNER_WEB_VIEW
                }
                list.add(HybridBannerItem(type, banner.getImgUrl()))
            }
            b.setDatas(list)
            b.start()
        }
    }

    /**
     * Position indexes liveEntryData.banners. A banner without a URL passes an empty string on to
     * jumpToUrl.
     */
    private fun onBannerClick(banner: View, position: Int) {
        if (ClickGuard.isFastDoubleClick(banner)) {
            return
        }
        val jumpUrl = liveEntryData?.banners?.get(position)?.getMangoUrl()
        jumpToUrl(jumpUrl ?: "")
    }

    /**
     * Iterates backwards so removing an entry does not skip the next one; for example, [A,
     * HALF_HOURLY, HALF_HOURLY] loses both HALF_HOURLY entries. The removal changes the list held
     * in liveEntryData itself.
     */
    protected open fun updateRankBulletin() {
        val ranks = liveEntryData!!.liveRankConf ?: return
        for (i in ranks.size - 1 downTo 0) {
            val rank = ranks[i]
            if (rank.key == "HALF_HOURLY") {
                ranks.remove(rank)
            }
        }
        binding?.fragLiveHostRankPub?.setRanks(ranks)
        binding?.fragLiveHostRankPub?.setOnRankClickListener { onRankClick(it) }
    }

    private fun onRankClick(rank: Rank) {
        PageRouter.openUrlWithId(this, rank.getAgreementUrl(), getAnchorUid())
    }

    /**
     * Hidden when the room has no diamond chest. The view is inflated once with a transparent
     * background, the JsAndroid bridge and the shared client, and each call reloads the URL with
     * the anchor's tid parameters appended.
     */
    protected open fun updateDiamondChestWeb() {
        if (liveEntryData?.diamondChest == null) {
            diamondChestWebView?.visibility = View.GONE
            return
        }
        if (diamondChestWebView == null) {
            diamondChestWebView = binding!!.fragLiveBuyArtworksVs.inflate() as WebView
            diamondChestWebView?.setBackgroundColor(0)
            diamondChestWebView?.addJavascriptInterface(JsAndroidBridge(activity), "JsAndroid")
            diamondChestWebView?.webViewClient = webViewClient
            WebViewHelper.initSettings(diamondChestWebView)
        }
        diamondChestWebView?.visibility = View.VISIBLE
        val url = PageRouter.appendH5ParamsWithTid(liveEntryData!!.diamondChest.getJumpUrl(), getAnchorUid())
        diamondChestWebView?.loadUrl(url)
    }

    /**
     * Hidden when the URL is null or empty. Otherwise the view is set up once in the same way as
     * the diamond-chest view and reloaded with the anchor's tid parameters appended.
     */
    protected open fun loadLuckyBagWeb(luckyBagUrl: String?) {
        if (luckyBagUrl.isNullOrEmpty()) {
            luckyBagWebView?.visibility = View.GONE
            return
        }
        if (luckyBagWebView == null) {
            luckyBagWebView = binding!!.viewStubDailyGiftBanner.inflate() as WebView
            luckyBagWebView?.setBackgroundColor(0)
            luckyBagWebView?.addJavascriptInterface(JsAndroidBridge(activity), "JsAndroid")
            luckyBagWebView?.webViewClient = webViewClient
            WebViewHelper.initSettings(luckyBagWebView)
        }
        luckyBagWebView?.visibility = View.VISIBLE
        val url = PageRouter.appendH5ParamsWithTid(luckyBagUrl, getAnchorUid())
        luckyBagWebView?.loadUrl(url)
    }

    /**
     * Invitations count only in plain LIVE mode; during PK or a guest link they are dropped.
     */
    protected open fun handlePkInvitation(message: PayloadWrapper<*>) {
        if (roomMode != LiveMode.LIVE) {
            return
        }
        onPkInvited(message.payload as PkInvitation)
    }

    protected open fun onPkInvited(invitation: PkInvitation) {}

    /**
     * In PK, only the board is refreshed. Otherwise the mode is set first, the opponent's video
     * and the board are shown, the layout is applied, and the hook runs last, so subclasses
     * already see PK mode.
     */
    protected open fun handlePkBoard(message: PayloadWrapper<*>) {
        val board = message.payload as PkBoard
        if (roomMode == LiveMode.PK) {
            binding?.viewLiveDecorationLayer?.updatePkBoard(board)
            return
        }
        roomMode = LiveMode.PK
        binding?.viewLiveVideoHost?.showPkVideo(board.opponent.id, board.opponent.cover)
        binding?.viewLiveDecorationLayer?.showPkBoard(board)
        applyRoomLayout()
        onPkBoardUpdated(board)
    }

    protected open fun onPkBoardUpdated(board: PkBoard) {}

    /**
     * Countdown and result messages outside PK mode are ignored, so a late message after exitPk
     * draws nothing.
     */
    protected open fun handlePkCountdown(message: PayloadWrapper<*>) {
        if (roomMode != LiveMode.PK) {
            return
        }
        binding?.viewLiveDecorationLayer?.showPkCountdown(message.payload as PkCountdown)
    }

    protected open fun handlePkResult(message: PayloadWrapper<*>) {
        if (roomMode != LiveMode.PK) {
            return
        }
        binding?.viewLiveDecorationLayer?.showPkResult(message.payload as PkResult)
    }

    /**
     * Enabling also resets the root's state. Disabling hides the half-screen area, the close
     * button of the daily gift banner and the top group with GONE.
     */
    protected open fun setControlsEnabled(enabled: Boolean) {
        binding?.let { room ->
            room.root.isEnabled = enabled
            val visibility = if (enabled) View.VISIBLE else View.GONE
            if (enabled) {
                room.root.resetState()
            }
            room.rlHalfScreenRoot.visibility = visibility
            room.viewStubDailyGiftBannerClose.visibility = visibility
            room.fragLiveTopGroup.visibility = visibility
        }
    }

    /**
     * Ignored while a guest link is already showing, so a second hello does not replace the
     * current guest.
     */
    protected open fun handleGuestHello(message: PayloadWrapper<*>) {
        if (roomMode == LiveMode.GUESTLIVE1) {
            return
        }
        val user = (message.payload as GuestLiveHello).user
        enterGuestLive(user)
    }

    /**
     * The mode and guest are set before applyRoomLayout so the guest margins are used. Video
     * appears only for a video guest; an audio guest only changes the decoration and layout.
     */
    protected open fun enterGuestLive(guestUser: GuestLiveUser) {
        roomMode = LiveMode.GUESTLIVE1
        binding?.viewLiveDecorationLayer?.guestLiveUser = guestUser
        applyRoomLayout()
        if (guestUser.video()) {
            binding?.viewLiveVideoHost?.showGuestVideo(guestUser.getUid(), guestUser.getAvatar())
        }
        onGuestLiveEntered()
    }

    protected open fun onGuestLiveEntered() {}

    /**
     * isCurrentUserGuest is read after the mode becomes LIVE but before the guest is cleared. On
     * the host's side (isInLive() true) it therefore returns false; on an audience member's side
     * it compares the still-set guest uid with the user's own uid.
     */
    protected open fun exitGuestLive(message: PayloadWrapper<*>?) {
        if (roomMode != LiveMode.GUESTLIVE1) {
            return
        }
        roomMode = LiveMode.LIVE
        val isGuest = isCurrentUserGuest()
        binding?.viewLiveDecorationLayer?.guestLiveUser = null
        binding?.viewLiveVideoHost?.stopGuestVideo()
        applyRoomLayout()
        onGuestLiveExited(isGuest)
    }

    protected open fun onGuestLiveExited(isGuest: Boolean) {}

    /**
     * 当前用户是否上手机麦
     * */
    protected open fun isCurrentUserGuest(): Boolean {
        if (isInLive()) {
            return roomMode == LiveMode.GUESTLIVE1
        }
        val guestLiveUid = binding?.viewLiveDecorationLayer?.guestLiveUser?.uid
        return guestLiveUid == UserManager.getInstance().user?.uid
    }

    /**
     * An empty board ends the link. A non-empty one starts a link with its first user only from
     * LIVE mode, so a board during PK or an existing link changes nothing.
     */
    protected open fun handleGuestBoard(message: PayloadWrapper<*>) {
        val board = message.payload as GuestLiveBoard
        val users = board.users
        if (users.isNullOrEmpty()) {
            exitGuestLive(null)
        } else if (roomMode == LiveMode.LIVE) {
            enterGuestLive(users[0])
        }
    }

    /**
     * LIVE sets the chat's right margin to 87dp, sets the notice's bottom margin to 0 and reveals
     * the sticky. GUESTLIVE1 reserves the small video width plus a margin on each side and lifts
     * the notices by its height; for example, a 90px video with 10px margins gives a 110px right
     * margin. PK only hides the sticky and leaves the margins as they were.
     */
    protected open fun applyRoomLayout() {
        when (roomMode) {
            LiveMode.LIVE -> {
                binding?.fragLivePubLayout?.getPub()?.let { pub ->
                    val lp = pub.layoutParams as ViewGroup.MarginLayoutParams
                    lp.rightMargin = DensityUtils.dpToPx(87)
                    pub.layoutParams = lp
                }
                // The chat adapter is refreshed after the margin change so its rows are laid out
                // again for the new width.
                binding?.fragLivePubLayout?.getPub()?.adapter?.notifyDataSetChanged()
                binding?.fragLiveNoticeLayout?.let { stats ->
                    val lp = stats.layoutParams as ViewGroup.MarginLayoutParams
                    lp.bottomMargin = 0
                    stats.layoutParams = lp
                }
                stickyView?.reveal()
            }
            LiveMode.GUESTLIVE1 -> {
                binding?.fragLivePubLayout?.getPub()?.let { pub ->
                    val lp = pub.layoutParams as ViewGroup.MarginLayoutParams
                    lp.rightMargin = LiveVideoLayer.LayoutDimens.let {
                        it.smallWidth + it.smallMargin * 2
                    }
                    pub.layoutParams = lp
                }
                binding?.fragLivePubLayout?.getPub()?.adapter?.notifyDataSetChanged()
                binding?.fragLiveNoticeLayout?.let { stats ->
                    val lp = stats.layoutParams as ViewGroup.MarginLayoutParams
                    lp.bottomMargin = LiveVideoLayer.LayoutDimens.smallHeight
                    stats.layoutParams = lp
                }
            }
            LiveMode.PK -> {
                stickyView?.visibility = View.GONE
            }
            else -> {}
        }
    }

    /**
     * A hidden button gets no listener. A visible one runs its action first, then dismisses the
     * dialog. The tag lets callers find the dialog later, as onNetworkStateChanged does.
     */
    protected open fun showConfirmDialog(text: String,
        dismiss: Boolean = true,
        cancelText: String? = null,
        okText: String? = null,
        cancelVisible: Boolean = true,
        okVisible: Boolean = true,
        onCancelAction: (() -> Unit)? = null,
        onOkAction: (() -> Unit)? = null,
        tag: String = "remind_dialog") {
        ConfirmDialog.newInstance(dismiss).apply {
            setMessage(text)
            if (!cancelVisible) {
                setCancelVisible(false)
            } else {
                cancelText?.let { setCancelText(it) }
                setCancelClickListener {
                    onCancelAction?.invoke()
                    dismissAllowingStateLoss()
                }
            }
            if (!okVisible) {
                setOkVisible(false)
            } else {
                okText?.let { setOkText(it) }
                setOkClickListener {
                    onOkAction?.invoke()
                    dismissAllowingStateLoss()
                }
            }
        }.show(childFragmentManager, tag)
    }

    /**
     * The user's level is read once, when the dialog is built, and is 0 when no one is logged in;
     * onRemindDialogConfirm judges with that value.
     */
    protected open fun showRemindDialog(liveUser: UserBase, content: String, showMsgRemind: Boolean) {
        val user = UserManager.getInstance().user
        val myLevel = user?.level ?: 0
        LiveRemindDialog.newInstance().apply {
            setSecondOptionVisible(showMsgRemind)
            setConfirmClickListener { v -> onRemindDialogConfirm(this, myLevel, liveUser, v) }
            setCancelClickListener { v -> onRemindMessageConfirm(this, liveUser, content, v) }
        }.show(childFragmentManager, "live_remind_dialog")
    }

    /**
     * Passes the room id to setAnchorId and the anchor uid to setRoomId. Changes in the dialog's
     * height come back through applyInputOffset.
     */
    protected open fun showInputDialog(user: UserBase?) {
        RoomInputDialog().apply {
            setAnchorId(getRoomId())
            setRoomId(getAnchorUid())
            setSkipBulletLoad(isInLive())
            setTargetUser(user)
            setHeightListener { applyInputOffset(it) }
        }.show(childFragmentManager, "LiveInputDialog")
    }

    /**
     * An offset of 0 shows the bottom bar again and clears the lift. Otherwise the bar is hidden
     * and the content is raised by the offset minus the bar height; for example, an offset of 800
     * with a 150px bar gives translationY -650.
     */
    protected open fun applyInputOffset(offset: Int) {
        if (offset == 0) {
            binding?.fragLiveBottomContainer?.visibility = View.VISIBLE
            binding?.rlHalfScreenRoot?.translationY = 0f
            binding?.fragLiveAnimLayer?.translationY = 0f
        } else {
            binding?.fragLiveBottomContainer?.visibility = View.INVISIBLE
            val trans = -(offset - (binding?.fragLiveBottomContainer?.height ?: 0)).toFloat()
            binding?.rlHalfScreenRoot?.translationY = trans
            binding?.fragLiveAnimLayer?.translationY = trans
        }
    }

    protected open fun openInputDialog() {
        showInputDialog(null)
    }

    protected open fun exitLiveRoom() {
        // The mode is reset first so the applyRoomLayout call at the end lays out plain LIVE mode.
        // The IM room channel is left next so no further payloads arrive while the views are being
        // reset. A room going on in the floating window keeps its channel and engine until the
        // window closes.
        roomMode = LiveMode.LIVE
        val floating = LiveFloatingManager.hasEntryData()
        if (!floating) unbindImSync()
        // Dialogs and pending posts are cleared before the views are reset, so none of them acts
        // on state that is being cleared.
        FragmentUtils.dismissAllDialogs(childFragmentManager)
        handler?.removeCallbacksAndMessages(null)
        NetworkStateLiveData.instance.reset()
        if (!floating && AgoraManager.isInitialized()) {
            AgoraManager.getInstance().release()
        }
        binding?.viewLiveVideoHost?.resetLive()
        binding?.viewLiveDecorationLayer?.reset()
        binding?.fragLiveAnimLayer?.onPause()
        binding?.fragLiveTopUserInfoRv?.release()
        audienceAdapter.setNewData(null)
        binding?.fragLivePubLayout?.clearAll()
        binding?.fragLiveBanner?.setDatas(null)
        binding?.fragLiveBanner?.stop()
        binding?.fragLiveHostRankPub?.reset()
        binding?.fragLiveHostPub?.release()
        binding?.fragLiveComboSvga?.let {
            it.releaseSvga()
        }
        binding?.fragLiveComboOneSvga?.let {
            it.releaseSvga()
        }
        binding?.fragLiveComboFourSvga?.let {
            it.releaseSvga()
        }
        // Loading empty HTML blanks both web views but keeps them for reuse; releaseViews is the
        // path that releases them.
        diamondChestWebView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        luckyBagWebView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        stickyView?.hideSticky()
        // The wish bar is hidden, its rotation stopped and its bulletins cleared, but the binding
        // is kept, because the stub cannot be inflated again.
        wishListBinding?.root?.visibility = View.GONE
        wishListBinding?.bulletinView?.stopRotation()
        wishListBinding?.bulletinView?.clearBulletins()
        applyRoomLayout()
    }

    /**
     * Clears what the room's views show (video, decorations, messages, audience, rank bulletin,
     * sticky) without leaving the room: the IM channel, the engine and the event registrations stay.
     */
    protected open fun clearRoomViews() {
        binding?.viewLiveVideoHost?.resetLive()
        binding?.viewLiveDecorationLayer?.reset()
        audienceAdapter.setNewData(null)
        binding?.fragLivePubLayout?.clearAll()
        binding?.fragLiveHostRankPub?.reset()
        stickyView?.hideSticky()
    }

    /**
     * Both calls are keyed by getAnchorUid(), so leaving finds the same channel only while the
     * anchor uid is unchanged since joining.
     */
    protected open fun bindImSync() {
        ImSyncHelper.joinRoomChannel(getAnchorUid())
    }

    protected open fun unbindImSync() {
        ImSyncHelper.leaveRoomChannel(getAnchorUid())
    }

    /**
     * CONNECTED closes the failure dialog by its tag and, during a guest link, runs
     * onGuestLiveEntered again. FAILED shows an OK-only dialog, with dismiss set to false, under
     * that same tag.
     */
    protected open fun onNetworkStateChanged(state: NetworkStateLiveData.State) {
        refreshNetworkState()
        if (state == NetworkStateLiveData.State.CONNECTED) {
            FragmentUtils.dismissDialogByTag(childFragmentManager, "network_reconnect_failed")
            if (roomMode == LiveMode.GUESTLIVE1) {
                onGuestLiveEntered()
            }
        } else if (state == NetworkStateLiveData.State.FAILED) {
            showConfirmDialog(
                getString(R.string.network_reconnect_failed),
                dismiss = false,
                cancelVisible = false,
                tag = "network_reconnect_failed"
            )
        }
    }

    /**
     * Builds the share info from the subclass getters. The link value is a deep link carrying the
     * anchor uid as tid, and the link is the H5 download page with the room parameters appended.
     */
    protected open fun shareAnchor() {
        val info = ShareAnchorInfo()
        info.setContent(ShareHelper.buildShareTitle(getAnchorName(), getMangoId()))
        info.setCover(getCoverUrl())
        info.setMangoId(getMangoId())
        info.setName(getAnchorName())
        info.setType("live")
        info.setLinkValue("mangolive://live?tid=" + getAnchorUid())
        info.setLink(PageRouter.appendRoomParams(BaseUrlManager.getH5BaseUrl() + "/modules/downloadPage/index.html",
            getAnchorUid(), getMangoId(), getAnchorName(), getRoomName(), getCoverUrl()))
        ShareDialog { platformName -> onSharePlatformSelected(info, platformName) }
            .show(childFragmentManager, "shareDialog")
    }

    /**
     * Only Instagram needs the share permissions. When they are missing they are requested, and
     * the launcher's callback reopens the share dialog rather than sharing at once.
     */
    private fun onSharePlatformSelected(info: ShareAnchorInfo, platformName: String) {
        if (platformName == "INSTAGRAM") {
            val permissions = PermissionUtils.getSharePermissions()
            if (PermissionUtils.hasPermissions(activity, permissions)) {
                ShareManager.getInstance().share(activity, info, platformName)
            } else {
                storagePermission.launch(permissions)
            }
        } else {
            ShareManager.getInstance().share(activity, info, platformName)
        }
    }

    protected open fun showHourRankDialog() {
        HourRankDialog.newInstance(getRoomId(), isInLive()).show(childFragmentManager, "hourRankDialog")
    }

    protected open fun onAnchorAvatarClick() {
        onGuestChanged(getRoomId(), getAnchorUid())
        AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_ANCHOR_AVATAR)
    }

    protected open fun onFollowClick() {
        requestFollow()
        AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_FOLLOW)
    }

    protected open fun openCheckin() {
        PageRouter.showNavigationWebView(requireActivity(), this, "${BaseUrlManager.getH5BaseUrl()}/modules/checkin/index.html?tb=daily", getAnchorUid())
    }

    protected open fun openMsgDialog() {
        MsgDialog.newInstance(getRoomId()).show(childFragmentManager, "msgDialog")
    }

    protected open fun openAudienceDialog() {
        AudienceDialog().apply {
            admin = isInLive()
            roomId = getRoomId()
            anchorId = getAnchorUid()
            audienceCount = liveEntryData?.liveFull?.live?.audienceCount ?: 0L
            filterType = liveEntryData?.liveFull?.liveDetail?.adminLimit ?: 0
        }.show(childFragmentManager, "audienceDialog")
        AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_AUDIENCE)
    }

    /**
     * Does nothing when the room has no turntable game; otherwise it routes to that game's URL.
     */
    protected open fun openTurntable() {
        if (liveEntryData?.turntableGame == null) return
        PageRouter.routeUrlWithFragment(
            activity, this, liveEntryData!!.turntableGame!!.getJumpUrl(), getAnchorUid())
    }

    /**
     * Empty click hooks that onClick reaches; each room overrides the ones it uses.
     */
    protected open fun onMenuClick() {}

    protected open fun onMoreClick() {}

    protected open fun onActionClick() {}

    protected open fun onTopLayerTap() {}

    protected open fun onHostBulletinClick() {}

    open fun onExtraClick() {}

    /**
     * Back or close from the hosting activity; each room decides how it is left.
     */
    open fun onHeaderClick() {}

    /**
     * Leaves the room unless handleLiveComplete already has, which sets the flag to true; a null
     * flag value also skips the exit.
     */
    override fun onDestroyView() {
        if (liveViewModel.flagLiveData.value == false) {
            exitLiveRoom()
        }
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        binding?.viewLiveVideoHost?.stopPreview()
    }

    override fun onResume() {
        super.onResume()
        binding?.viewLiveVideoHost?.pausePreview()
    }

    /**
     * Final release of the views and web views, unlike exitLiveRoom, which only resets them for
     * reuse.
     */
    open fun releaseViews() {
        binding?.fragLivePubLayout?.release()
        binding?.fragLiveBanner?.destroy()
        binding?.fragLiveHostRankPub?.release()
        binding?.fragLiveHostPub?.release()
        WebViewHelper.releaseWebView(diamondChestWebView)
        WebViewHelper.releaseWebView(luckyBagWebView)
        binding?.viewLiveVideoHost?.release()
        binding?.viewLiveDecorationLayer?.clear()
        binding?.fragLiveAnimLayer?.onDestroy()
        binding?.fragLiveTopUserInfoRv?.onHide()
    }

    /**
     * Null while there is no binding.
     */
    val beautyProcessor
        get() = binding?.viewLiveVideoHost?.beautyProcessor

    /**
     * One double-click guard covers all bound views. The tapped view is matched by identity
     * against the binding's views, and a view outside the list does nothing.
     */
    override fun onClick(v: View) {
        if (ClickGuard.isFastDoubleClick(v)) {
            return
        }
        binding?.let { room ->
            when (v) {
                room.aaAnchor -> onAnchorAvatarClick()
                room.fragLiveFollowAtv -> onFollowClick()
                room.tvViewIdAtv -> openAudienceDialog()
                room.fragLiveAtvNotice -> showHourRankDialog()
                room.fragLiveConnectWheatUserAvatar -> showGuardianDialog()
                room.fragLiveBtnChat -> openInputDialog()
                room.fragLiveComboOneSvga,
                room.fragLiveComboFourSvga -> onGiftClick()
                room.fragLiveComboSvga -> onGameEntryClick()
                room.fragLivePkBtn -> onActionClick()
                room.fragLiveCloseView -> onMenuClick()
                room.fragLiveMicBtn -> openMsgDialog()
                room.ivFlyLifemap -> openCheckin()
                room.viewStubDailyGiftBannerClose -> onExtraClick()
                room.fragLiveShareBtn -> onMoreClick()
                room.fragLiveTopUserInfoFl -> onTopLayerTap()
                room.fragLiveHostPub -> onHostBulletinClick()
                room.ivRoomBg -> openTurntable()
                else -> Unit
            }
        }
    }
}
