/*
 * Wraps one process-wide Agora RtcEngine for live-broadcast audio rooms, with a companion
 * singleton that creates, replaces and destroys it. setup2 must run before getInstance, and the
 * init block builds the engine with an RtcEventDispatcher that fans SDK callbacks out to
 * AudioRoomListeners. Instance methods forward to the engine through null-safe calls, so if engine
 * creation failed they do nothing and the getters return 0. The instance keeps its own state for
 * the last requested role, the remote uids that have a view bound and the current RTMP push URL,
 * and release uses these to undo a session while keeping the engine.
 */
package com.lorbevia.mangostar.agora

import android.text.TextUtils
import android.view.View
import com.lorbevia.mangostar.MangoStarApplication
import com.lorbevia.mangostar.data.model.manager.NetworkStateLiveData
import com.lorbevia.mangostar.service.Media.MusicPlayerManager
import com.lorbevia.mangostar.util.LogUtil
import io.agora.rtc2.ClientRoleOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import io.agora.rtc2.internal.RtcEngineImpl
import io.agora.rtc2.live.LiveTranscoding
import io.agora.rtc2.video.ChannelMediaRelayConfiguration
import io.agora.rtc2.video.ContentInspectConfig
import io.agora.rtc2.video.IVideoFrameObserver
import io.agora.rtc2.video.ImageTrackOptions
import io.agora.rtc2.video.VideoCanvas
import io.agora.rtc2.video.VideoEncoderConfiguration
import java.util.Locale

class AgoraManager private constructor(private val appId: String) {

    fun getAppId(): String {
        return appId
    }

    private val tag = AgoraManager::class.java.name
    /**
     * Created before RtcEngine.create, so it stays non-null even if engine creation throws, and
     * listeners can still be added then.
     */
    private var eventHandler: RtcEventDispatcher? = null
    /**
     * Null until creation succeeds and again after destroy; every forwarding method goes through
     * engine?, so a null engine turns calls into silent no-ops.
     */
    private var engine: RtcEngineImpl? = null
    /**
     * Uids currently bound to a remote view: setupRemoteView adds, removeRemoteView removes, and
     * removeAllRemoteViews detaches and clears them all.
     */
    private val remoteUids = HashSet<Int>()
    /**
     * Tracks only the last role this class requested, not a role confirmed by an SDK callback.
     */
    private var broadcaster = false
    /**
     * Reporting interval, in milliseconds, used by enableVolumeIndication.
     */
    private val volumeIntervalMs = 1000

    // 当前推流地址，停止推流时使用
    private var pushUrl: String? = null


    /// 静态的 RtcEngine 实例的处理
    companion object {

        private var instance: AgoraManager? = null

        @JvmStatic
        private fun getInstanceOrNull(): AgoraManager? {
            return instance
        }

        @JvmStatic
        private fun setInstance(newInstance: AgoraManager?) {
            instance = newInstance
        }

        @JvmStatic
        private fun setEngine(instance: AgoraManager, rtcEngine: RtcEngineImpl?) {
            instance.engine = rtcEngine
        }

        /**
         * Clears the engine reference before destroying the SDK engine, so later calls on a stale
         * AgoraManager reference become no-ops.
         */
        @Synchronized
        fun destroy() {
            getInstanceOrNull()?.let {
                setEngine(it, null)
            }
            setInstance(null)
            RtcEngine.destroy()
        }

        /**
         * Throws instead of creating lazily, because only setup2 has the appId to build one.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): AgoraManager {
            if (getInstanceOrNull() == null) {
                throw RuntimeException("please call setup(appId: String) first")
            }
            return getInstanceOrNull()!!
        }

        /**
         * Not synchronized, unlike the other accessors.
         */
        fun isInitialized(): Boolean {
            return getInstanceOrNull() != null
        }

        /**
         * Reuses the instance when the appId matches, and rebuilds it when the appId differs and
         * is non-empty. For example, setup2("A") then setup2("A") keeps the same instance,
         * setup2("B") destroys it and creates a new one, and setup2("") leaves the current one in
         * place.
         */
        @Synchronized
        fun setup2(appId: String) {
            if (getInstanceOrNull() == null) {
                setInstance(AgoraManager(appId))
            } else if (appId.isNotEmpty()) {
                if (!TextUtils.equals(getInstanceOrNull()!!.getAppId(), appId)) {
                    destroy()
                    setInstance(AgoraManager(appId))
                }
            }
        }

    }

    /**
     * Any exception here, including a ClassCastException from the RtcEngineImpl cast, is caught:
     * engine stays null and FAILED is posted to NetworkStateLiveData.
     */
    init {
        // init RtcEngine
        try {
            eventHandler = RtcEventDispatcher()
            val config = RtcEngineConfig().apply {
                mContext = MangoStarApplication.getInstance()
                mAppId = appId
                mEventHandler = eventHandler
            }
            val rtcEngine = RtcEngine.create(config)
            rtcEngine.let {
                it.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
                it.setAudioProfile(
                    Constants.AUDIO_PROFILE_DEFAULT,
                    Constants.AUDIO_SCENARIO_GAME_STREAMING
                )
                // Starts as a low-latency audience, the same options setClientRoleAudience applies
                // later.
                ClientRoleOptions().also { options ->
                    options.audienceLatencyLevel = Constants.AUDIENCE_LATENCY_LEVEL_LOW_LATENCY
                    it.setClientRole(Constants.CLIENT_ROLE_AUDIENCE, options)
                }
                it.setCameraAutoFocusFaceModeEnabled(true)
                it.setDefaultAudioRoutetoSpeakerphone(true)//默认让声音从扬声器播出
            }
            engine = rtcEngine as RtcEngineImpl
            LogUtil.debug(tag, RtcEngine.getSdkVersion())
        } catch (e: Exception) {
            e.printStackTrace()
            NetworkStateLiveData.instance.post(NetworkStateLiveData.State.FAILED)
        }
    }

    /**
     * A null listener is ignored.
     */
    fun addEventListener(eventListener: AudioRoomListener?) {
        eventListener ?: return
        eventHandler?.addListener(eventListener)
    }

    fun adjustAudioMixingVolume(volume: Int) {
        LogUtil.debug(
            tag, "adjustAudioMixingVolume:" +
                    "volume=${volume}"
        )
        engine?.adjustAudioMixingVolume(volume)
    }

    /**
     * Adjusts the microphone signal, not the playback level.
     */
    fun setRecordingVolume(volume: Int) {
        // 设置录音的音量，其实就是 mic 的音量
        LogUtil.debug(
            tag, "setVolume:" +
                    "volume=${volume}"
        )
        engine?.adjustRecordingSignalVolume(volume)
    }

    /**
     * Changes only the local playout volume of the accompaniment, while adjustAudioMixingVolume
     * changes it more broadly.
     */
    fun setMusicVolume(volume: Int) {
        // 设置伴奏的音量
        LogUtil.debug(
            tag, "setMusicVolume:" +
                    "volume=${volume}"
        )
        engine?.adjustAudioMixingPlayoutVolume(volume)
    }

    fun setSignalVolume(volume: Int) {
        // 设置播放出来的音量
        LogUtil.debug(
            tag, "setSignalVolume:" +
                    "volume=${volume}"
        )
        engine?.adjustPlaybackSignalVolume(volume)
    }

    fun disableVideo() {
        LogUtil.debug(
            tag, "disableVideo" +
                    ""
        )
        engine?.disableVideo()
    }

    fun startPreview() {
        LogUtil.debug(
            tag, "startPreview" +
                    ""
        )
        engine?.startPreview()
    }

    fun stopPreview() {
        LogUtil.debug(
            tag, "stopPreview" +
                    ""
        )
        engine?.stopPreview()
    }

    fun disableVideoImageSource() {
        LogUtil.debug(
            tag, "disableVideoImageSource" +
                    ""
        )
        engine?.enableVideoImageSource(false, null)
    }

    /**
     * Uses an interval of -1 instead of volumeIntervalMs; release calls this during teardown.
     */
    fun enableAllVolumeIndication() {
        engine?.enableAudioVolumeIndication(-1, 3, true)
    }

    fun enableVolumeIndication() {
        engine?.enableAudioVolumeIndication(volumeIntervalMs, 3, true)
    }

    /**
     * Builds a config with a single module and applies the caller's interval in seconds to it.
     */
    fun enableContentInspect(intervalSeconds: Int) {
        LogUtil.debug(
            tag, "enableContentInspect:" +
                    "intervalSeconds=${intervalSeconds}"
        )
        val config = ContentInspectConfig()
        config.extraInfo = "CONTENT_INSPECT_SUPERVISE"
        config.moduleCount = 1
        val modules = config.modules
        modules[0].type = 2
        modules[0].interval = intervalSeconds
        //Enable content inspection
        engine?.enableContentInspect(true, config)
    }

    fun enableLocalVideo(enabled: Boolean) {
        LogUtil.debug(
            tag, "enableLocalVideo:" +
                    "enabled=${enabled}"
        )
        engine?.enableLocalVideo(enabled)
    }

    fun enableVideo() {
        LogUtil.debug(
            tag, "enableVideo" +
                    ""
        )
        engine?.enableVideo()
    }

    fun enableVideoImageSource(options: ImageTrackOptions?) {
        LogUtil.debug(
            tag, "enableVideoImageSource" +
                    ""
        )
        engine?.enableVideoImageSource(true, options)
    }

    /**
     * Returns 0 when there is no engine, which cannot be told apart from a real position of 0; the
     * two getters below behave the same way.
     */
    fun getAudioMixingCurrentPosition(): Int {
        LogUtil.debug(
            tag, "getAudioMixingCurrentPosition" +
                    ""
        )
        return engine?.audioMixingCurrentPosition ?: 0
    }

    fun getAudioMixingDuration(): Int {
        LogUtil.debug(
            tag, "getAudioMixingDuration" +
                    ""
        )
        return engine?.audioMixingDuration ?: 0
    }

    fun getAudioMixingPublishVolume(): Int {
        LogUtil.debug(
            tag, "getAudioMixingPublishVolume" +
                    ""
        )
        return engine?.audioMixingPublishVolume ?: 0
    }

    /**
     * Returns the live set, not a copy, so changes made by the caller alter what
     * removeAllRemoteViews will detach.
     */
    fun getRemoteUids(): HashSet<Int> {
        return remoteUids
    }

    fun isBroadcaster(): Boolean {
        return broadcaster
    }

    fun joinChannel(token: String, channel: String, username: String, uid: Int) {
        LogUtil.debug(
            tag, "joinChannel:" +
                    "channel=${channel} " +
                    "username=${username} " +
                    "uid=${uid}"
        )
        engine?.joinChannel(token, channel, username, uid)
    }

    fun leaveChannel() {
        LogUtil.debug(
            tag, "leaveChannel" +
                    ""
        )
        engine?.leaveChannel()
    }

    fun pauseAudioMixing() {
        LogUtil.debug(
            tag, "pauseAudioMixing" +
                    ""
        )
        engine?.pauseAudioMixing()
    }

    fun registerVideoFrameObserver(videoFrameObserver: IVideoFrameObserver?) {
        LogUtil.debug(
            tag, "registerVideoFrameObserver" +
                    ""
        )
        engine?.registerVideoFrameObserver(videoFrameObserver)
    }

    /**
     * Undoes a session in order: stops mixing and marks the music player idle, resets volume
     * indication, detaches views and the frame observer, stops preview, push and relay, leaves the
     * channel, and restores mic volume to 100. It then drops listeners and resets the role flag.
     * The engine itself is kept, so the same instance can join again.
     */
    fun release() {
        engine?.stopAudioMixing()
        MusicPlayerManager.getInstance().setPlaying(false)
        enableAllVolumeIndication()
        removeAllRemoteViews()
        registerVideoFrameObserver(null)
        disableVideoImageSource()
        stopPreview()
        stopPushStream()
        stopChannelMediaRelay()
        leaveChannel()
        setRecordingVolume(100)
        eventHandler?.clearListeners()
        broadcaster = false
    }

    /**
     * Binds a null view to each tracked uid to detach its rendering, then empties the set.
     */
    fun removeAllRemoteViews() {
        LogUtil.debug(tag, "removeAllRemoteView")
        remoteUids.forEach { uid ->
            engine?.setupRemoteVideo(VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid))
        }
        remoteUids.clear()
    }

    fun removeEventListener(eventListener: AudioRoomListener?) {
        eventListener ?: return
        eventHandler?.removeListener(eventListener)
    }

    fun removeLocalView() {
        LogUtil.debug(tag, "removeLocalView")
        engine?.setupLocalVideo(null)
    }

    /**
     * Removes the uid from tracking and detaches its view even if it was never set up.
     */
    fun removeRemoteView(uid: Int) {
        remoteUids.remove(uid)
        LogUtil.debug(tag, "removeRemoteView")
        engine?.setupRemoteVideo(VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid))
    }

    /**
     * A null token is logged but otherwise ignored.
     */
    fun renewToken(token: String?) {
        LogUtil.debug(
            tag, "renewToken"
        )
        token ?: return
        engine?.renewToken(token)
    }

    fun resumeAudioMixing() {
        LogUtil.debug(
            tag, "resumeAudioMixing" +
                    ""
        )
        engine?.resumeAudioMixing()
    }

    fun setAudioMixingPosition(pos: Int) {
        LogUtil.debug(
            tag, "setAudioMixingPosition" +
                    ""
        )
        engine?.setAudioMixingPosition(pos)
    }

    /**
     * Sends no role change when the engine is null, but still clears the flag.
     */
    fun setClientRoleAudience() {
        LogUtil.debug(
            tag, "setClientRoleAudience" +
                    ""
        )
        engine?.let {
            ClientRoleOptions().also { options ->
                options.audienceLatencyLevel = Constants.AUDIENCE_LATENCY_LEVEL_LOW_LATENCY
                it.setClientRole(Constants.CLIENT_ROLE_AUDIENCE, options)
            }
        }
        this.broadcaster = false
    }

    /**
     * Uses the SDK's default role options, unlike the audience path.
     */
    fun setClientRoleBroadcaster() {
        LogUtil.debug(
            tag, "setClientRoleBroadcaster" +
                    ""
        )
        engine?.setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
        this.broadcaster = true
    }

    fun setVideoEncoderConfiguration(config: VideoEncoderConfiguration) {
        LogUtil.debug(
            tag, "setVideoEncoderConfiguration:" +
                    "config=${config}"
        )
        engine?.setVideoEncoderConfiguration(config)
    }

    fun setupLocalView(uid: Int, localView: View) {
        LogUtil.debug(
            tag, "setupLocalView:" +
                    "uid=${uid}"
        )
        engine?.let {
            val videoCanvas = VideoCanvas(
                localView,
                VideoCanvas.RENDER_MODE_HIDDEN,
                uid
            )
            videoCanvas.mirrorMode = 2
            it.setupLocalVideo(videoCanvas)
        }
    }

    /**
     * The uid is recorded before the engine check, so it is tracked even with no engine and
     * removeAllRemoteViews will still visit it.
     */
    fun setupRemoteView(uid: Int, remoteView: View) {
        remoteUids.add(uid)
        LogUtil.debug(
            tag, "setupRemoteView:" +
                    "uid=${uid}"
        )
        engine?.let {
            val videoCanvas = VideoCanvas(
                remoteView,
                VideoCanvas.RENDER_MODE_HIDDEN,
                uid
            )
            videoCanvas.mirrorMode = 2
            it.setupRemoteVideo(videoCanvas)
        }
    }

    /**
     * Forwards filePath, isLoopback and cycle to the engine.
     */
    fun startAudioMixing(filePath: String, isLoopback: Boolean, replace: Boolean, cycle: Int) {
        LogUtil.error(tag, String.format(Locale.getDefault(), "onAudioMixingStateChanged, filePath:%s", filePath))
        engine?.startAudioMixing(filePath, isLoopback, cycle)
    }

    /**
     * Uses start-or-update, so calling again during a relay applies the new configuration.
     */
    fun startChannelMediaRelay(config: ChannelMediaRelayConfiguration) {
        LogUtil.debug(
            tag, "startChannelMediaRelay" +
                    ""
        )
        engine?.startOrUpdateChannelMediaRelay(config)
    }

    fun stopChannelMediaRelay() {
        LogUtil.debug(
            tag, "stopChannelMediaRelay" +
                    ""
        )
        engine?.stopChannelMediaRelay()
    }

    /**
     * Stores the URL first, so stopPushStream can stop this stream later.
     */
    fun startPushStream(url: String, transcoding: LiveTranscoding) {
        LogUtil.debug(
            tag, "startPushStream:" +
                    "url=${url}"
        )
        pushUrl = url
        engine?.startRtmpStreamWithTranscoding(url, transcoding)
    }

    fun stopAudioMixing() {
        LogUtil.debug(tag, "stopAudioMixing")
        engine?.stopAudioMixing()
    }

    /**
     * Does nothing if no push was ever started. pushUrl stays set afterwards, so a second call
     * repeats the stop for the same URL.
     */
    fun stopPushStream() {
        LogUtil.debug(
            tag, "stopPushStream" +
                    ""
        )
        pushUrl?.let { url ->
            engine?.stopRtmpStream(url)
        }
    }

    fun switchCamera() {
        LogUtil.debug(
            tag, "switchCamera" +
                    ""
        )
        engine?.switchCamera()
    }

    /**
     * Changes the transcoding of the running push without restarting it.
     */
    fun updateRtmpTranscoding(transcoding: LiveTranscoding) {
        LogUtil.debug(
            tag, "updateRtmpTranscoding" +
                    ""
        )
        engine?.updateRtmpTranscoding(transcoding)
    }

}
