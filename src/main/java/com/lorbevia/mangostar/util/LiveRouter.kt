/*
 * Routes the user into live or party rooms and tracks whether the target room is the one already
 * open. Entry points first close existing play screens, then call updateSameLive to set the shared
 * sameLive flag from the floating audio and video managers, and then start a push or play
 * activity. enterRoomWithBundle refuses entry when the host is busy elsewhere, or, for a different
 * room, when Agora reports the user as a broadcaster. It also sends an exit request for a
 * different floating audio room. The object also holds helpers for gift combo loop IDs and for
 * filtering anchor lists.
 */
package com.lorbevia.mangostar.util

import android.content.Context
import android.os.Bundle
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.agora.AgoraManager
import com.lorbevia.mangostar.data.http.param.BaseParam
import com.lorbevia.mangostar.data.http.param.ExitLiveParam
import com.lorbevia.mangostar.data.http.service.LiveService
import com.lorbevia.mangostar.data.model.Anchor
import com.lorbevia.mangostar.data.model.Gift
import com.lorbevia.mangostar.data.model.LiveOnData
import com.lorbevia.mangostar.data.model.LiveRouterFrom
import com.lorbevia.mangostar.data.model.manager.ActivityManager
import com.lorbevia.mangostar.data.model.manager.RoomStateManager
import com.lorbevia.mangostar.data.model.manager.UserManager
import com.lorbevia.mangostar.network.api.ApiCallback
import com.lorbevia.mangostar.network.api.ServiceFactory
import com.lorbevia.mangostar.network.api.request.ApiResult
import com.lorbevia.mangostar.ui.audio.activity.AudioPlayActivity2
import com.lorbevia.mangostar.ui.audio.activity.AudioPushActivity2
import com.lorbevia.mangostar.ui.live.activity.LivePlayActivity2
import com.lorbevia.mangostar.ui.widget.floatingview.AudioFloatingManager
import com.lorbevia.mangostar.ui.widget.floatingview.LiveFloatingManager
import java.security.SecureRandom
import java.util.Locale

object LiveRouter {

    /**
     * Written only by updateSameLive and read through isSameLive and by enterRoomWithBundle right
     * after an update, so it reflects the last routed room.
     */
    private var sameLive: Boolean = false

    private fun updateSameLive(liveId: Long?) {
        val audioLiveId = AudioFloatingManager.getLiveId()
        // A match with the floating audio room wins. A null liveId never matches here, but it
        // still makes sameLive true below when the video liveId is also null.
        if (liveId != null && liveId == audioLiveId) {
            sameLive = true
        } else {
            val anchor = LiveFloatingManager.getAnchor()
            val videoLiveId = anchor?.live?.liveId
            sameLive = (liveId == videoLiveId)
        }
    }

    fun closeAudioPlayActivity() {
        ActivityManager.getInstance().finishActivity(AudioPlayActivity2::class.java.name, 0)
    }

    fun closeLivePlayActivity() {
        ActivityManager.getInstance().finishActivity(LivePlayActivity2::class.java.name, 0)
    }

    fun exitLive(liveId: Long) {
        val service = ServiceFactory.create(LiveService::class.java)
        val exitLiveParam = ExitLiveParam(liveId)
        val baseParam = BaseParam(exitLiveParam)
        // The request is sent asynchronously, and ExitLiveCallback ignores both success and
        // failure.
        service.exitLiveByPlain(baseParam).enqueue(ExitLiveCallback())
    }

    fun generateLoopId(): Long {
        // nextInt(10000) returns 0..9999, so loopId always lies in 1..10000.
        val loopId = SecureRandom().nextInt(10000) + 1L
        LogUtil.debug("generateLoopId", String.format(Locale.getDefault(), "loopId: %d", loopId))
        return loopId
    }

    fun isSameLive(): Boolean {
        return sameLive
    }

    fun updateGiftCombo(gift: Gift) {
        val currentTime = System.currentTimeMillis()
        
        // 距上次连击超过3秒，重置loopId
        if (currentTime - gift.lastComboTime > 3_000L) {
            gift.loopId = generateLoopId()
        } else if (gift.loopId == null) {
            // 如果loopId为null，也生成一个
            gift.loopId = generateLoopId()
        }
        
        // The time is stamped after the check, so the next tap measures its gap from this one.
        gift.lastComboTime = currentTime
    }

    fun openLive(ctx: Context, liveId: Long) {
        startLive(ctx, liveId, null)
    }

    fun openLiveFromData(ctx: Context, liveOnData: LiveOnData) {
        startLive(ctx, null, liveOnData)
    }

    /**
     * @param liveOnData liveId为null时使用，此时不能为null
     */
    fun startLive(ctx: Context, liveId: Long?, liveOnData: LiveOnData?) {
        // Both play screens are closed before the push screen starts, whichever branch runs.
        closeAudioPlayActivity()
        closeLivePlayActivity()
        if (liveId == null) {
            // Throws NullPointerException when both liveId and liveOnData are null.
            val live = liveOnData!!.entryData?.liveFull?.live
            updateSameLive(live?.liveId)
            AudioPushActivity2.startWithOnData(ctx, liveOnData)
        } else {
            updateSameLive(liveId)
            AudioPushActivity2.startWithRoomId(ctx, liveId)
        }
    }

    fun enterRoom(ctx: Context, anchor: Anchor?, from: LiveRouterFrom?) {
        enterRoomFrom(ctx, anchor, from, 0)
    }

    fun enterRoomFrom(ctx: Context, anchor: Anchor?, from: LiveRouterFrom?, flag: Int) {
        enterRoomWithBundle(ctx, anchor, from, flag, null)
    }

    fun enterRoomWithBundle(ctx: Context, anchor: Anchor?, from: LiveRouterFrom?, flag: Int, bundle: Bundle?) {
        // An anchor without live data is ignored, and later lines rely on anchor.live being
        // non-null.
        if (anchor?.live == null) {
            return
        }
        //如果房主在其他房间直播时，不能进入其他房间
        if (RoomStateManager.getInstance().checkHostActivity()) {
            ToastUtils.showShortToast(R.string.toast_be_entering_room)
            return
        }
        // This update must run before the broadcaster check below, which reads sameLive.
        updateSameLive(anchor.live?.liveId)
        // 是否进的同一个直播间
        if (!sameLive) {
            //如果正在其他直播间作为主播时，不能进入其他房间
            if (AgoraManager.isInitialized() && AgoraManager.getInstance().isBroadcaster()) {
                ToastUtils.showShortToast(R.string.caller_other_room)
                return
            }
        }
        var audioManager = AudioFloatingManager
        // Exits a floating audio room on the server when it differs from the target; a liveId of 0
        // is treated as no room.
        if (audioManager.getLiveId() != 0L && audioManager.getLiveId() != anchor.live.liveId) {
            exitLive(audioManager.getLiveId())
        }
        if (anchor.live.isParty) {
            closeLivePlayActivity()
            // The party owner re-enters through the push screen with the audio play screen closed,
            // while other users open the audio play screen.
            if (anchor.userBase?.uid == UserManager.getInstance().user?.uid) {
                closeAudioPlayActivity()
                AudioPushActivity2.startWithRoomId(ctx, anchor.live.liveId, bundle)
            } else {
                AudioPlayActivity2.start(ctx, anchor, from, bundle)
            }
        } else {
            closeAudioPlayActivity()
            LivePlayActivity2.start(ctx, anchor, from, bundle)
        }
    }

    /**
     * 移除记录中的的数据
     * @param oldAnchors 旧数据
     * @param newAnchors 新数据
     */
    fun removeRecentAnchors(oldAnchors: List<Anchor>, newAnchors: MutableList<out Anchor>) {
        val size = oldAnchors.size
        // Only the last five old anchors are compared, and only when there are at least five; for
        // example, with 8 old anchors, indices 5..7 are checked, and with 4 nothing is removed.
        if (size >= 5) {
            val list = oldAnchors.subList(size - 5, size)
            val iterator = newAnchors.iterator()
            while (iterator.hasNext()) {
                // contains relies on Anchor equality, so removal depends on how Anchor defines
                // equals.
                if (list.contains(iterator.next())) {
                    iterator.remove()
                }
            }
        }
    }

    /**
     * 移除自己
     */
    fun removeSelfAnchors(list: MutableList<out Anchor>?) {
        list?.let {
            val iterator = it.iterator()
            val selfUid = UserManager.getInstance().user?.uid
            // If the current user or its uid is null, the list is left unchanged.
            selfUid?.let { uid ->
                while (iterator.hasNext()) {
                    if (iterator.next().userBase.uid == uid) {
                        iterator.remove()
                    }
                }
            }
        }
    }

    /**
     * Response handler for exitLive; both callbacks are empty, so results and failures are
     * dropped.
     */
    private class ExitLiveCallback : ApiCallback<ApiResult<*>>() {

        override fun onSucceed(result: ApiResult<*>) {
        }

        override fun onFailed(message: String?) {
        }
    }
}
