package com.lorbevia.mangostar.agora

import android.view.View
import com.lorbevia.mangostar.ui.live.fragment.live.BaseLiveRoomFragment
import com.lorbevia.mangostar.util.LogUtil
import io.agora.rtc2.IRtcEngineEventHandler

/**
 * RTC events of the video room (BaseLiveRoomFragment), handled for the fragment it is given. Network
 * state itself is posted by RtcEventDispatcher; these helpers bring the room's views up to date on the
 * fragment's main thread.
 */
object RtcEventDispatcher2 {

    private const val TAG = "RtcEventDispatcher2"

    fun onConnectionLost(f: BaseLiveRoomFragment) {
        LogUtil.debug(TAG, "onConnectionLost()")
        refreshNetworkView(f)
    }

    fun onReconnecting(f: BaseLiveRoomFragment) {
        LogUtil.debug(TAG, "onReconnecting()")
        refreshNetworkView(f)
    }

    fun onRejoin(f: BaseLiveRoomFragment) {
        LogUtil.debug(TAG, "onRejoin()")
        refreshNetworkView(f)
    }

    fun onAudioVolumeIndication(
        f: BaseLiveRoomFragment,
        speakers: Array<out IRtcEngineEventHandler.AudioVolumeInfo>?,
        totalVolume: Int
    ) {
        // The video room shows no speaking state; the volume is only logged.
        LogUtil.debug(TAG, "onAudioVolumeIndication(), speakers:" + (speakers?.size ?: 0) + ", total:" + totalVolume)
    }

    fun onUserJoined(f: BaseLiveRoomFragment, uid: Int, elapsed: Int) {
        LogUtil.debug(TAG, "onUserJoined(), uid:$uid, elapsed:$elapsed")
    }

    /**
     * When the guest on the small video leaves the channel, the guest video is stopped.
     */
    fun onUserOffline(f: BaseLiveRoomFragment, uid: Int, reason: Int) {
        LogUtil.debug(TAG, "onUserOffline(), uid:$uid, reason:$reason")
        post(f) {
            val room = f.binding ?: return@post
            val guest = room.viewLiveDecorationLayer.guestLiveUser ?: return@post
            if (guest.uid == uid.toLong()) {
                room.viewLiveVideoHost.stopGuestVideo()
            }
        }
    }

    fun onStreamMessage(f: BaseLiveRoomFragment, message: String?, uid: Int) {
        LogUtil.debug(TAG, "onStreamMessage(), uid:$uid, message:$message")
    }

    fun onFirstFrame(f: BaseLiveRoomFragment, width: Int, height: Int) {
        LogUtil.debug(TAG, "onFirstFrame(), width:$width, height:$height")
    }

    private fun refreshNetworkView(f: BaseLiveRoomFragment) {
        post(f) { f.binding?.fragLiveNetworkStateView?.updateNetworkState() }
    }

    private fun post(f: BaseLiveRoomFragment, action: () -> Unit) {
        val view: View = f.view ?: return
        view.post { action() }
    }
}
