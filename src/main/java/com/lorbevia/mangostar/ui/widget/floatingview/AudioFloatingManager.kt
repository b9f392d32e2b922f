/*
 * Keeps an audio-room session running after the user leaves the room screen. It shows a small
 * floating view that moves to whichever activity is attached next, and clicking it leads back to
 * the room. All state sits in this singleton: callers fill it through the setters, then call
 * start(), then call attach() as activities come forward. reset() or removeFloatingView() tears it
 * down. IM payloads for the same anchor arrive through onPayload and drive the guest-seat flow:
 * accept fetches a token, then guest hello, then broadcaster role with a repeating touch
 * heartbeat. Reject, hang-up or a missing RTC session stops the heartbeat.
 */
package com.lorbevia.mangostar.ui.widget.floatingview

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.postOnMainThread
import com.lorbevia.mangostar.toPixels
import com.lorbevia.mangostar.agora.AgoraManager
import com.lorbevia.mangostar.agora.AudioRoomListener
import com.lorbevia.mangostar.data.http.param.AudioToken
import com.lorbevia.mangostar.data.http.param.BaseParam
import com.lorbevia.mangostar.data.http.param.GuestParam
import com.lorbevia.mangostar.data.http.param.GuestTokenParam
import com.lorbevia.mangostar.data.http.param.LiveParam
import com.lorbevia.mangostar.data.http.service.AudioService
import com.lorbevia.mangostar.data.im.payload.Onoff
import com.lorbevia.mangostar.data.im.payload.PayloadType
import com.lorbevia.mangostar.data.im.payload.PayloadWrapper
import com.lorbevia.mangostar.data.im.payload.audio.SeatMute
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveHello
import com.lorbevia.mangostar.data.model.Anchor
import com.lorbevia.mangostar.data.model.LiveEntryData
import com.lorbevia.mangostar.data.model.LiveRouterFrom
import com.lorbevia.mangostar.network.api.ApiCallback
import com.lorbevia.mangostar.network.api.ServiceFactory
import com.lorbevia.mangostar.network.api.request.ApiResult
import com.lorbevia.mangostar.network.api.request.ResultCode
import com.lorbevia.mangostar.core.im.sync.ImSyncHelper
import com.lorbevia.mangostar.ui.audio.activity.AudioPlayActivity2
import com.lorbevia.mangostar.ui.audio.activity.AudioPushActivity2
import com.lorbevia.mangostar.ui.audio.activity.LiveIdSource
import com.lorbevia.mangostar.ui.live.activity.LivePlayActivity2
import com.lorbevia.mangostar.ui.live.activity.LivePushActivity2
import com.lorbevia.mangostar.ui.login.activity.LoginActivity
import com.lorbevia.mangostar.ui.widget.AudioFloatingContentView
import com.lorbevia.mangostar.util.DensityUtils
import com.lorbevia.mangostar.util.LiveRouter
import com.lorbevia.mangostar.util.ToastUtils
import io.agora.rtc2.IRtcEngineEventHandler
import java.lang.ref.WeakReference

object AudioFloatingManager : AudioRoomListener {

    /**
     * Held weakly so the singleton does not keep the view, and the activity behind it, reachable;
     * a null or cleared reference means no view is shown.
     */
    private var floatingView: WeakReference<AudioFloatingContentView>? = null

    /**
     * 浮窗在切换页面时被移除，重新添加时恢复原位置
     */
    private var translationX = 0f
    private var translationY = 0f

    /**
     * A non-null value is what attach() and isAudioLive() treat as an active session; the live id
     * and cover image are read from it.
     */
    private var liveEntryData: LiveEntryData? = null
    private var anchor: Anchor? = null
    private var liveRouterFrom: LiveRouterFrom? = null
    /**
     * Filters payloads in onPayload and names the IM group to leave; it is 0 after reset().
     */
    private var anchorUid: Long = 0
    /**
     * Combined with the seat-mute payload in handleSeatMute, and cleared when guest hello
     * succeeds.
     */
    private var guestMuted = false
    /**
     * When true, start() sends one touch request right away.
     */
    private var touchPending = false

    /**
     * Matched by exact class name against activity.javaClass.name, so these screens never get the
     * floating view and trigger cleanup in onActivityLeft.
     */
    private val excludedActivities = run {
        arrayListOf(
            LivePlayActivity2::class.java.name,
            LivePushActivity2::class.java.name,
            AudioPlayActivity2::class.java.name,
            AudioPushActivity2::class.java.name,
            LoginActivity::class.java.name
        )
    }

    /**
     * Created lazily by start() and set to null by reset(); every schedule goes through handler?.,
     * so after reset those calls do nothing.
     */
    private var handler: Handler? = null

    // touch 心跳的消息类型及间隔
    private const val touchWhat = 1
    private const val touchDelay = 6000L

    /**
     * Runs on the main looper and handles only touchWhat, which sends one touch request.
     */
    private class TouchHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            if (msg.what == touchWhat) {
                touch2()
            }
        }
    }

    private fun ensureHandler() {
        if (handler == null) {
            handler = TouchHandler(Looper.getMainLooper())
        }
    }

    /**
     * Requires an active session, an initialized engine and a view that is still reachable.
     */
    private fun hasFloatingView() = isAudioLive() && floatingView?.get() != null

    /**
     * Detaches the view, leaves the anchor's IM group and clears state before releasing the
     * engine.
     */
    private fun removeFloatingView() {
        floatingView?.get()?.also {
            (it.parent as? ViewGroup)?.removeView(it)
        }
        floatingView = null

        ImSyncHelper.exitGroup(anchorUid)
        reset()
        AgoraManager.getInstance().release()
    }

    /**
     * Clears session fields, drops all queued heartbeat messages and unregisters this listener.
     * Unlike removeFloatingView it leaves the view attached and does not release the engine.
     */
    fun reset() {
        liveEntryData = null
        anchor = null
        liveRouterFrom = null
        anchorUid = 0
        guestMuted = false
        touchPending = false

        // A null token removes every pending callback and message on this handler.
        handler?.removeCallbacksAndMessages(null)
        handler = null

        if (AgoraManager.isInitialized()) {
            AgoraManager.getInstance().removeEventListener(this)
            AgoraManager.getInstance().enableAllVolumeIndication()
        }
    }

    /**
     * If the current view is already in this activity's content frame, nothing changes. Otherwise
     * it is detached and a new one is built here at the same offset; for example, a view dragged
     * to translationX -120 in one activity reappears at -120 in the next.
     */
    fun attach(activity: Activity) {
        floatingView?.get()?.also {
            // Looks the view up by the id generated when it was created.
            if (findContentView(activity).findViewById<View>(it.id) == null) {
                translationX = it.translationX
                translationY = it.translationY
                (it.parent as? ViewGroup)?.removeView(it)
                floatingView = null
            } else {
                return
            }
        }

        if (liveEntryData != null) {
            // Excluded screens get no new view, even though any old one was already removed above.
            if (getExcludedActivities().contains(activity.javaClass.name)) return

            AudioFloatingContentView(activity).apply {
                // A fresh id lets the lookup above find this view in later attach() calls.
                id = View.generateViewId()
                this.translationX = this@AudioFloatingManager.translationX
                this.translationY = this@AudioFloatingManager.translationY
                setOnClickListener { onFloatingClick(activity, it) }

                this@AudioFloatingManager.floatingView = WeakReference(this)

                // An 80x80 view converted with toPixels, placed at the bottom-end corner with a
                // 10dp end margin and an 80dp bottom margin.
                findContentView(activity).addView(this, FrameLayout.LayoutParams(
                    80.toPixels(),
                    80.toPixels()
                ).apply {
                    gravity = Gravity.BOTTOM or Gravity.END
                    marginEnd = DensityUtils.dpToPx(10)
                    bottomMargin = DensityUtils.dpToPx(80)
                })

                setIconUrl(liveEntryData?.liveFull?.live?.cover)
            }
        }
    }

    @Suppress("unused")
    fun onActivityLeft(activity: Activity) {
        if (!isAudioLive()) return

        if (getExcludedActivities().contains(activity.javaClass.name)) {
            // Leaving a room screen for the same live only clears state and keeps the IM group and
            // engine. Any other excluded screen, including a room for a different live, also
            // leaves the group and releases the engine.
            if (activity is LiveIdSource && getLiveId() == activity.liveId2) {
                reset()
            } else {
                ImSyncHelper.exitGroup(anchorUid)
                reset()
                if (AgoraManager.isInitialized()) AgoraManager.getInstance().release()
            }
        }
    }

    private fun findContentView(activity: Activity): ViewGroup {
        // Window.ID_ANDROID_CONTENT is the frame that holds the activity's layout.
        return activity.window.decorView.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
    }

    private fun getExcludedActivities(): ArrayList<String> {
        return excludedActivities
    }

    private fun onFloatingClick(activity: Activity, v: View?) {
        // With an anchor it re-enters the room through that anchor and its router source;
        // otherwise it opens the live by id, which is 0 when no entry data is set.
        if (anchor != null) {
            LiveRouter.enterRoomFrom(activity, anchor, liveRouterFrom, 0)
        } else {
            LiveRouter.openLive(activity, getLiveId())
        }
    }

    /**
     * Falls back to 0 when any link in the chain is null.
     */
    fun getLiveId() = liveEntryData?.liveFull?.live?.liveId ?: 0L

    fun setAnchor(anchor: Anchor?) {
        this.anchor = anchor
    }

    fun setLiveEntryData(liveEntryData: LiveEntryData?) {
        this.liveEntryData = liveEntryData
    }

    fun setAnchorUid(anchorUid: Long) {
        this.anchorUid = anchorUid
    }

    fun setTouchPending(touchPending: Boolean) {
        this.touchPending = touchPending
    }

    fun setGuestMuted(guestMuted: Boolean) {
        this.guestMuted = guestMuted
    }

    fun setLiveRouterFrom(liveRouterFrom: LiveRouterFrom?) {
        this.liveRouterFrom = liveRouterFrom
    }

    /**
     * The state must be set first. A pending touch fires now, and its callback schedules the
     * following heartbeats.
     */
    fun start() {
        ensureHandler()
        if (touchPending) touch2()

        if (AgoraManager.isInitialized()) {
            AgoraManager.getInstance().addEventListener(this)
            AgoraManager.getInstance().enableVolumeIndication()
        }
    }

    private fun isAudioLive() = liveEntryData != null && AgoraManager.isInitialized()


    private fun handleStreamingComplete(wrapper: PayloadWrapper<*>) {
        removeFloatingView()
    }

    /**
     * The payload is cast without a check; a kick takes effect only when isOn is true.
     */
    private fun handleOnoff(wrapper: PayloadWrapper<*>) {
        val onoff = wrapper.payload as Onoff
        if (onoff.isOn) {
            ToastUtils.showShortToast(R.string.kicked_from_room)
            removeFloatingView()
        }
    }

    /**
     * Other payload types are ignored by the safe cast; any pending heartbeat is dropped whatever
     * the source.
     */
    private fun handleGuestStatus(wrapper: PayloadWrapper<*>) {
        val hello = wrapper.payload as? GuestLiveHello ?: return
        if (hello.source == "MASTER") {
            ToastUtils.showShortToast(R.string.reject_connect)
        } else if (hello.source == "ADMIN") {
            ToastUtils.showShortToast(R.string.cancel_connect)
        }
        handler?.removeMessages(touchWhat)
    }

    /**
     * Sends the same request as fetchRtcToken, but TokenCallback goes on to guest hello after
     * renewing.
     */
    private fun requestToken(wrapper: PayloadWrapper<*>) {
        val param = BaseParam(GuestTokenParam(getLiveId()))
        ServiceFactory.create(AudioService::class.java).fetchToken2(param).enqueue(TokenCallback())
    }

    private fun handleSeatMute(wrapper: PayloadWrapper<*>) {
        val mute = wrapper.payload as SeatMute
        // The mic is silenced if either the seat or the local guest flag is muted. For example,
        // seat unmuted with guestMuted true gives volume 0 and no toast.
        val muted = mute.isMute || guestMuted
        AgoraManager.getInstance().setRecordingVolume(if (muted) 0 else 100)
        if (mute.isMute) ToastUtils.showShortToast(R.string.mic_muted)
    }

    /**
     * On hang-up the guest loses the seat: the heartbeat stops and the role drops back to
     * audience.
     */
    private fun handleGuestHello(wrapper: PayloadWrapper<*>) {
        val hello = wrapper.payload as GuestLiveHello
        if (hello.source == "SELF") {
            ToastUtils.showShortToast(R.string.bye_disconnect)
        } else if (hello.source == "ADMIN" || hello.source == "MASTER") {
            ToastUtils.showShortToast(R.string.disconnect_by_mmc)
        }
        handler?.removeMessages(touchWhat)

        AgoraManager.getInstance().setClientRoleAudience()
    }

    /**
     * Only renews the token of a running session; it does not change role or heartbeat, and a
     * failure is ignored.
     */
    private fun fetchRtcToken() {
        val param = BaseParam(GuestTokenParam(getLiveId()))
        ServiceFactory.create(AudioService::class.java).fetchToken2(param).enqueue(object : ApiCallback<ApiResult<AudioToken?>>() {
            override fun onSucceed(result: ApiResult<AudioToken?>?) {
                val rtcToken = result?.data?.rtcConfig?.token
                if (isAudioLive() && !rtcToken.isNullOrEmpty()) {
                    AgoraManager.getInstance().renewToken(rtcToken)
                }
            }

            override fun onFailed(msg: String?) {
            }
        })
    }

    override fun onRtcReady() {
        // When handler is null, before start() or after reset(), the safe call skips the post.
        handler?.postOnMainThread { fetchRtcToken() }
    }

    override fun onAudioVolumeIndication(speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>?, totalVolume: Int) {
        //空实现
    }

    /**
     * Sends the current live id, which can be 0 if entry data was cleared.
     */
    private fun touch2() {
        val param = BaseParam(LiveParam(getLiveId()))
        ServiceFactory.create(AudioService::class.java).touch(param).enqueue(TouchCallback())
    }

    /**
     * Acts only while a view is shown and the payload belongs to the tracked anchor; each RTC
     * event maps to one step of the guest flow.
     */
    fun onPayload(wrapper: PayloadWrapper<*>) {
        if (hasFloatingView() && wrapper.anchorUid == anchorUid) {
            when (wrapper.payloadType) {
                PayloadType.LIVE_STREAMING_COMPLETE -> handleStreamingComplete(wrapper)

                PayloadType.LIVE_KICK -> handleOnoff(wrapper)

                PayloadType.LIVE_RTC_REJECT -> handleGuestStatus(wrapper)

                PayloadType.LIVE_RTC_ACCEPT -> requestToken(wrapper)

                PayloadType.LIVE_RTC_HANG_UP -> handleGuestHello(wrapper)

                PayloadType.LIVE_RTC_MUTE -> handleSeatMute(wrapper)

                else -> {}
            }
        }
    }

    /**
     * Success requires an active session and a non-empty token; then it renews the token and sends
     * guest hello. Anything else stops the heartbeat.
     */
    private class TokenCallback : ApiCallback<ApiResult<AudioToken?>>() {
        override fun onSucceed(result: ApiResult<AudioToken?>?) {
            val rtcToken = result?.data?.rtcConfig?.token
            if (isAudioLive() && !rtcToken.isNullOrEmpty()) {
                AgoraManager.getInstance().renewToken(rtcToken)
                sendGuestHello()
            } else {
                handler?.removeMessages(touchWhat)
            }
        }

        override fun onFailed(msg: String?) {
            handler?.removeMessages(touchWhat)
        }
    }

    /**
     * Each reply schedules the next touch 6000 ms later unless the server answers F_RTC_NOT_FOUND;
     * network failures keep retrying at the same interval.
     */
    private class TouchCallback : ApiCallback<ApiResult<*>>() {
        override fun onSucceed(result: ApiResult<*>) {
            if (result.code == ResultCode.F_RTC_NOT_FOUND) {
                handler?.removeMessages(touchWhat)
            } else {
                handler?.sendEmptyMessageDelayed(touchWhat, touchDelay)
            }
        }

        override fun onFailed(msg: String) {
            handler?.sendEmptyMessageDelayed(touchWhat, touchDelay)
        }
    }

    /**
     * On success while the session is active, it unmutes the mic, takes the broadcaster role and
     * restarts the heartbeat. Pending touches are removed first, so only the immediate one stays
     * queued.
     */
    private class GuestHelloCallback : ApiCallback<ApiResult<*>>() {
        override fun onSucceed(result: ApiResult<*>?) {
            if (isAudioLive()) {
                guestMuted = false
                AgoraManager.getInstance().setRecordingVolume(100)
                AgoraManager.getInstance().setClientRoleBroadcaster()
                handler?.removeMessages(touchWhat)
                handler?.sendEmptyMessage(touchWhat)
            }
        }

        override fun onFailed(msg: String?) {
            handler?.removeMessages(touchWhat)
        }
    }

    /**
     * Last request of the accept flow; GuestHelloCallback completes the move onto the seat.
     */
    private fun sendGuestHello() {
        val param = BaseParam(GuestParam(getLiveId()))
        ServiceFactory.create(AudioService::class.java).guestHello2(param).enqueue(GuestHelloCallback())
    }
}
