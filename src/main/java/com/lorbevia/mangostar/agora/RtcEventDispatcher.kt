/*
 * Receives the RTC engine's callbacks and routes each one. Most are logged. Connection and error
 * events become states posted on NetworkStateLiveData, and audio mixing states go to the music
 * player and media state holders. Room events are relayed to the AudioRoomListener objects
 * registered through addListener. Each relay walks a snapshot of the listener set taken under its
 * lock, so listener code runs without the lock held. Several callbacks drop arguments such as
 * elapsed times, options or stats objects, so listeners see only the values passed here.
 */
package com.lorbevia.mangostar.agora

import com.lorbevia.mangostar.data.model.manager.NetworkStateLiveData
import com.lorbevia.mangostar.service.Media.MediaStateLiveData
import com.lorbevia.mangostar.service.Media.MusicPlayerManager
import com.lorbevia.mangostar.util.LogUtil
import io.agora.rtc2.ClientRoleOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import java.lang.ref.WeakReference
import java.util.Locale

class RtcEventDispatcher : IRtcEngineEventHandler() {
    private val TAG = RtcEventDispatcher::class.java.name

    // Listeners are held weakly; cleared references are dropped in removeListener.
    private val _listeners: HashSet<WeakReference<AudioRoomListener>> by lazy {
        // The lazy delegate's default mode synchronizes initialization, so every thread gets the
        // same set, and that set is the lock object for every method below. WeakReference keeps
        // identity equality, so adding the same listener twice yields two entries and two
        // notifications per event.
        HashSet<WeakReference<AudioRoomListener>>()
    }

    /**
     * Copies the set while holding the lock, so relays call listeners outside it and a slow
     * listener cannot stall addListener or removeListener.
     */
    private fun getListeners() = synchronized(_listeners) { HashSet(_listeners) }

    fun addListener(listener: AudioRoomListener?) {
        // A null listener is ignored rather than wrapped in a reference.
        listener ?: return
        synchronized(_listeners) { _listeners.add(WeakReference(listener)) }
    }

    fun clearListeners() {
        // Drops every entry, live or not; a relay already walking a snapshot still finishes its
        // current event.
        synchronized(_listeners) { _listeners.clear() }
    }

    fun removeListener(listener: AudioRoomListener?) {
        listener ?: return
        synchronized(_listeners) {
            val iterator = _listeners.iterator()
            while (iterator.hasNext()) {
                val cur = iterator.next().get()
                // Matches by equals on the referent and walks the whole set, so one call removes
                // every duplicate entry of the listener.
                if (cur == null || cur == listener) {
                    iterator.remove()
                }
            }
        }
    }

    // Mixing states are forwarded to the media layer as its own player state codes.
    override fun onAudioMixingStateChanged(state: Int, reason: Int) {
        super.onAudioMixingStateChanged(state, reason)
        LogUtil.error(TAG, String.format(Locale.getDefault(), "onAudioMixingStateChanged,state:%d, reason:%d", state, reason))
        // Any state outside these four branches is logged but not forwarded. For example, a paused
        // mixer passes code 2 to both the player manager and the live data, the manager first.
        when (state) {
            Constants.AUDIO_MIXING_STATE_PAUSED -> {
                MusicPlayerManager.getInstance().onStateChanged(2)
                MediaStateLiveData.getInstance().postState(2)
            }
            Constants.AUDIO_MIXING_STATE_PLAYING -> {
                MusicPlayerManager.getInstance().onStateChanged(3)
                MediaStateLiveData.getInstance().postState(3)
            }
            Constants.AUDIO_MIXING_STATE_FAILED -> {
                MusicPlayerManager.getInstance().onStateChanged(7)
                MediaStateLiveData.getInstance().postState(7)
            }
            Constants.AUDIO_MIXING_STATE_STOPPED -> {
                MusicPlayerManager.getInstance().onStateChanged(1);
                MediaStateLiveData.getInstance().postState(1)

            }
        }
    }

    override fun onAudioVolumeIndication(speakers: Array<out AudioVolumeInfo>, totalVolume: Int) {
        super.onAudioVolumeIndication(speakers, totalVolume)
        // An empty speaker array skips only the log; listeners are still called with it.
        if (speakers.isNotEmpty()) {
            LogUtil.debug(TAG, String.format(Locale.getDefault(), "onAudioVolumeIndication(), uid:%d, volume:%d", speakers[0].uid, speakers[0].volume))
        }
        // A copy of the set is walked, so listeners may add or remove listeners from inside a
        // callback. Entries whose listener was collected are skipped, not pruned.
        getListeners()
            .forEach {
                val listener = it.get()
                listener?.onAudioVolumeIndication(speakers, totalVolume)
            }
    }

    override fun onChannelMediaRelayEvent(code: Int) {
        super.onChannelMediaRelayEvent(code)
        LogUtil.error(TAG, String.format(Locale.getDefault(), "onChannelMediaRelayEvent, code:%d", code))
    }

    override fun onChannelMediaRelayStateChanged(state: Int, code: Int) {
        // Unlike most overrides here, the base handler is not called, and the state is only
        // logged.
        LogUtil.error(TAG, String.format(Locale.getDefault(), "onChannelMediaRelayStateChanged,state:%d, code:%d", state, code))
    }


    override fun onClientRoleChanged(oldRole: Int, newRole: Int, newRoleOptions: ClientRoleOptions?) {
        super.onClientRoleChanged(oldRole, newRole, newRoleOptions)
        LogUtil.error(TAG, "onClientRoleChanged=$newRole")
        // newRoleOptions is not forwarded, so listeners get only the two role codes.
        getListeners().forEach {
            val listener = it.get()
            listener?.onClientRoleChanged(oldRole, newRole)
        }
    }

    override fun onConnectionLost() {
        LogUtil.debug(TAG, "onConnectionLost()")
        // FAILED is posted before any listener is told of the lost connection.
        NetworkStateLiveData.instance.post(NetworkStateLiveData.State.FAILED)
        getListeners().forEach { it.get()?.onConnectionLost() }
    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
        LogUtil.debug(TAG, String.format(Locale.getDefault(), "onConnectionStateChanged(), state:%d, reason:%d", state, reason))
        // Each of these states maps to one NetworkStateLiveData state; any other state posts
        // nothing. Only RECONNECTING is also relayed to listeners, through onReconnecting.
        when (state) {
            Constants.CONNECTION_STATE_CONNECTING -> NetworkStateLiveData.instance.post(NetworkStateLiveData.State.CONNECTING)
            Constants.CONNECTION_STATE_CONNECTED -> NetworkStateLiveData.instance.post(NetworkStateLiveData.State.CONNECTED)
            Constants.CONNECTION_STATE_RECONNECTING -> {
                NetworkStateLiveData.instance.post(NetworkStateLiveData.State.RECONNECTING)
                getListeners().forEach { it.get()?.onReconnecting() }
            }
            Constants.CONNECTION_STATE_FAILED -> NetworkStateLiveData.instance.post(NetworkStateLiveData.State.FAILED)
        }
    }

    override fun onError(err: Int) {
        LogUtil.debug(TAG, String.format(Locale.getDefault(), "onError(), error:%d", err))
        // Every error code, whatever its value, is posted as FAILED, and no listener is told.
        NetworkStateLiveData.instance.post(NetworkStateLiveData.State.FAILED)
    }

    override fun onFirstLocalVideoFrame(source: Constants.VideoSourceType?, width: Int, height: Int, elapsed: Int) {
        super.onFirstLocalVideoFrame(source, width, height, elapsed)
        LogUtil.debug(TAG, String.format(Locale.getDefault(), "onFirstLocalVideoFrame(), width:%d, height:%d, elapsed:%d", width, height, elapsed))
        // source and elapsed stay here; listeners receive only the frame size through
        // onFirstFrame.
        getListeners().forEach {
            val listener = it.get()
            listener?.onFirstFrame(width, height)
        }
    }

    override fun onFirstLocalVideoFramePublished(source: Constants.VideoSourceType, elapsed: Int) {
        super.onFirstLocalVideoFramePublished(source, elapsed)
        // Locale.ENGLISH keeps this log text the same on every device locale. source is non-null
        // in this signature, so name is read without a check.
        LogUtil.debug(TAG, String.format(Locale.ENGLISH, "onFirstLocalVideoFramePublished(), videoSourceType:%s, elapsed:%d", source.name, elapsed))
    }

    override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
        LogUtil.debug(TAG, String.format(Locale.getDefault(), "onFirstRemoteVideoFrame(), uid:%d, width:%d, height:%d, elapsed:%d", uid, width, height, elapsed))
        // Each first remote frame is relayed as onVideoOffset with only the sender's uid.
        getListeners().forEach {
            val listener = it.get()
            listener?.onVideoOffset(uid)
        }
    }

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        // elapsed is logged but not forwarded.
        LogUtil.error(TAG, String.format(Locale.getDefault(), "onSelfJoined(), channel:%s, uid:%d, elapsed:%d", channel, uid, elapsed))
        getListeners().forEach {
            val listener = it.get()
            // A rejoin after reconnecting comes through onRejoinChannelSuccess as onRejoin instead.
            listener?.onJoinChannelSuccess(channel, uid)
        }
    }

    override fun onLastmileProbeResult(result: LastmileProbeResult?) {
        // The probe result, like the lastmile quality below, is only logged and never reaches
        // listeners.
        LogUtil.debug(TAG, "onLastmileProbeResult()")
    }

    override fun onLastmileQuality(quality: Int) {
        LogUtil.debug(TAG, String.format(Locale.getDefault(), "onLastmileQuality(), quality:%d", quality))
    }

    override fun onLeaveChannel(stats: RtcStats?) {
        LogUtil.error(TAG, "onLeaveChannel()")
        // stats is ignored; listeners learn only that the channel was left.
        getListeners().forEach {
            val listener = it.get()
            listener?.onLeaveChannel()
        }
    }

    override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
        LogUtil.debug(TAG, String.format(Locale.getDefault(), "onNetworkQuality(), uid:%d, txQuality:%d, rxQuality:%d", uid, txQuality, rxQuality))
    }

    override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        super.onRejoinChannelSuccess(channel, uid, elapsed)
        LogUtil.debug(TAG, String.format(Locale.getDefault(), "onRejoinChannelSuccess(), uid:%d, channel:%s, elapsed:%d", uid, channel, elapsed))
        // Listeners get neither channel nor uid on a rejoin.
        getListeners().forEach { it.get()?.onRejoin() }
    }

    override fun onRemoteAudioStats(stats: RemoteAudioStats?) {
        LogUtil.debug(TAG, "onRemoteAudioStats()")
    }

    override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        LogUtil.debug(TAG, String.format(Locale.getDefault(), "onRemoteVideoStateChanged(), uid:%d, state:%d, reason:%d, elapsed:%d", uid, state, reason, elapsed))
    }

    override fun onRemoteVideoStats(stats: RemoteVideoStats?) {
        LogUtil.debug(TAG, "onRemoteVideoStats()")
    }

    override fun onRequestToken() {
        super.onRequestToken()
        // No listener is told that a token is requested; only the pending expiry below reaches
        // them.
        LogUtil.error(TAG, "onRequestToken")
    }

    override fun onRtcStats(stats: RtcStats) {
        // stats is non-null in this signature, so users is read without a check.
        LogUtil.debug(TAG, String.format(Locale.getDefault(), "onRtcStats(), userCount:%d", stats.users))
    }

    override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray) {
        // The payload is decoded with Kotlin's String(ByteArray), which uses UTF-8. streamId is
        // dropped, and the text comes before uid in the listener call. Unlike the other relays,
        // nothing is logged.
        getListeners().forEach { it.get()?.onStreamMessage(String(data), uid) }
    }

    override fun onTokenPrivilegeWillExpire(token: String?) {
        super.onTokenPrivilegeWillExpire(token)
        LogUtil.error(TAG, "onTokenPrivilegeWillExpire")
        // The expiring token itself is not passed on; listeners learn only that renewal is due.
        getListeners().forEach {
            val listener = it.get()
            listener?.onTokenPrivilegeWillExpire()
        }
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        LogUtil.debug(TAG, String.format(Locale.getDefault(), "onOpponentJoined(), uid:%d, elapsed:%d", uid, elapsed))
        getListeners().forEach {
            val listener = it.get()
            // uid and elapsed are relayed unchanged.
            listener?.onUserJoined(uid, elapsed)
        }
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        LogUtil.debug(TAG, String.format(Locale.getDefault(), "onUserOffline(), uid:%d, reason:%d", uid, reason))
        getListeners().forEach {
            val listener = it.get()
            // reason is passed through as the engine reports it, with no mapping.
            listener?.onUserOffline(uid, reason)
        }
    }
}
