/*
 * Keeps a small live-room window on top of whichever activity is in front, holding the room's data
 * and view in this process-wide object. setRoom stores the room; attachToActivity moves the single
 * view into the current activity's content frame and posts refreshFloatingContent, which binds the
 * anchor's video, plus any PK or guest video, to Agora surfaces. While the window is showing,
 * setPkUser and setGuestLiveUser switch the secondary video and resize the window when the mode
 * changes. dismiss and onActivityExit remove the surfaces, leave the IM room and release the Agora
 * engine, then call clearData, which makes isShowing and hasEntryData false.
 */
package com.lorbevia.mangostar.ui.widget.floatingview

import android.app.Activity
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lorbevia.mangostar.MangoStarApplication
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveUser
import com.lorbevia.mangostar.data.im.payload.pk.PkUser
import com.lorbevia.mangostar.data.model.Anchor
import com.lorbevia.mangostar.data.model.LiveEntryData
import com.lorbevia.mangostar.data.model.LiveRouterFrom
import com.lorbevia.mangostar.data.model.manager.ActivityManager
import com.lorbevia.mangostar.data.model.manager.UserManager
import com.lorbevia.mangostar.agora.AgoraManager
import com.lorbevia.mangostar.core.im.sync.ImSyncHelper
import com.lorbevia.mangostar.ui.audio.activity.AudioPlayActivity2
import com.lorbevia.mangostar.ui.audio.activity.AudioPushActivity2
import com.lorbevia.mangostar.ui.live.activity.LivePlayActivity2
import com.lorbevia.mangostar.ui.live.activity.LivePushActivity2
import com.lorbevia.mangostar.ui.login.activity.LoginActivity
import com.lorbevia.mangostar.ui.widget.LiveFloatingContentView
import com.lorbevia.mangostar.ui.widget.rtc.LiveMode
import com.lorbevia.mangostar.util.DensityUtils
import com.lorbevia.mangostar.util.DisplayUtils
import com.lorbevia.mangostar.util.LiveRouter
import java.lang.ref.WeakReference

object LiveFloatingManager {
    /**
     * Held weakly so this object never keeps the view, or the activity that owns it, alive. A null
     * or cleared reference means no window is attached.
     */
    private var viewRef: WeakReference<LiveFloatingContentView>? = null

    // 保存悬浮窗位置
    private var savedTranslationX = 0f
    /**
     * Captured from the old view when it is removed from an activity and applied to the next view,
     * so the window keeps its offset across activities.
     */
    private var savedTranslationY = 0f

    // 不需要显示悬浮窗的 Activity
    private val activityNames: ArrayList<String> by lazy {
        // attachToActivity never creates a window inside these activities, and onActivityExit
        // tears the room down only when one of them exits.
        arrayListOf(
            LivePlayActivity2::class.java.name,
            LivePushActivity2::class.java.name,
            AudioPlayActivity2::class.java.name,
            AudioPushActivity2::class.java.name,
            LoginActivity::class.java.name,
        )
    }

    /**
     * hasEntryData needs both anchor and entryData. guestLiveUser and pkUser decide liveMode
     * through updateLiveMode.
     */
    private var anchor: Anchor? = null
    private var routerFrom: LiveRouterFrom? = null
    private var entryData: LiveEntryData? = null
    private var guestLiveUser: GuestLiveUser? = null // 已上连麦用户
    private var pkUser: PkUser? = null
    private var liveMode = LiveMode.LIVE

    /**
     * With a 1080 px screen, LIVE and GUESTLIVE1 give 270 x 480. PK gives 1080 / 16 = 67, then 67
     * * 7 = 469 wide and 469 * 3 / 4 = 351 high, because integer division truncates at each step.
     * Any other mode wraps its content. The window is pinned bottom-end, and the saved translation
     * is applied on top of these margins.
     */
    private fun createLayoutParams(): FrameLayout.LayoutParams {
        val w: Int
        val h: Int
        when (liveMode) {
            LiveMode.LIVE, LiveMode.GUESTLIVE1 -> {
                // 直播 or 连麦, 画中画视图宽度为屏幕 1/4, 宽高比 9:16
                w = DisplayUtils.getScreenWidth(MangoStarApplication.getInstance()) / 4
                h = w * 16 / 9
            }
            LiveMode.PK -> {
                // PK, 画中画视图宽度为屏幕 7/16, 宽高比 4:3
                w = DisplayUtils.getScreenWidth(MangoStarApplication.getInstance()) / 16 * 7
                h = w * 3 / 4
            }
            else -> {
                w = ViewGroup.LayoutParams.WRAP_CONTENT
                h = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        return FrameLayout.LayoutParams(w, h).apply {
            gravity = Gravity.BOTTOM or Gravity.END
            marginEnd = DensityUtils.dpToPx(10)
            bottomMargin = DensityUtils.dpToPx(80)
        }
    }

    private fun findContentView(activity: Activity): ViewGroup {
        // android.R.id.content is the frame that holds the activity's layout, so a view added here
        // covers only this activity.
        return activity.window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
    }

    private fun updateLiveMode() {
        // The guest is checked first, so when a guest and a PK user are both set, the mode is
        // GUESTLIVE1.
        liveMode = if (guestLiveUser != null) {
            LiveMode.GUESTLIVE1
        } else if (pkUser != null) {
            LiveMode.PK
        } else {
            LiveMode.LIVE
        }
    }

    private fun openLiveRoom(activity: Activity, view: View) {
        // Reopens the room with whatever anchor and routerFrom are stored at click time.
        LiveRouter.enterRoom(activity, anchor, routerFrom)
    }

    /**
     * 刷新浮窗
     */
    private fun refreshFloatingContent() {
        val view = viewRef?.get()
        // The view may have been collected, or the data cleared, between the post in
        // attachToActivity and this run.
        if (entryData == null || view == null) {
            return
        }
        view.setMode(liveMode)

        // 更新主直播视频
        val cover: String = entryData!!.liveFull.live.cover
        view.showMainCover(cover)
        val remoteMainSurface: SurfaceView = view.getMainSurface()
        // Falls back to uid 0 when the anchor or its user is missing.
        val uid: Int = (anchor?.userBase?.uid ?: 0).toInt()
        // 设置主播远程视频渲染画布
        AgoraManager.getInstance().setupRemoteView(uid, remoteMainSurface)

        // 更新副直播视频
        var subLiveCover: String? = null
        var subLiveUid: Int? = null
        // A secondary video exists only in PK mode or for a video guest who is not the current
        // user. An audio guest, or the current user as guest, leaves subLiveCover null, so no
        // surface is bound.
        if (liveMode == LiveMode.PK) {
            subLiveUid = (pkUser?.id ?: 0).toInt()
            subLiveCover = pkUser?.cover ?: ""
        } else if (liveMode == LiveMode.GUESTLIVE1) {
            // 当前有在视频连麦用户, 视频连麦主播
            if (guestLiveUser != null && guestLiveUser!!.video()) {
                val currentUser = UserManager.getInstance().getUser()
                if (currentUser != null && guestLiveUser!!.uid == currentUser.uid) {
                    // 当前用户为上麦用户, 不需要展示视频, 显示头像
                    view.showSubCover(guestLiveUser!!.avatar)
                } else {
                    subLiveCover = guestLiveUser?.avatar ?: ""
                    subLiveUid = (guestLiveUser?.uid ?: 0).toInt()
                }
            }
        }
        // Both values must be set, which happens only on the PK path or the other-user video guest
        // path above.
        if (subLiveCover != null && subLiveUid != null) {
            view.showSubCover(subLiveCover)
            val remoteSubSurface: SurfaceView = view.getSubSurface()
            // 设置副播远程视频渲染画布
            AgoraManager.getInstance().setupRemoteView(subLiveUid, remoteSubSurface)
        }
    }

    /**
     * 悬浮窗是否正在显示
     */
    fun isShowing(): Boolean {
        // Needs the room data and a live view. Once clearData runs, this returns false even if the
        // view is still attached.
        return hasEntryData() && viewRef?.get() != null
    }

    /**
     * 当前 Activity 在列表中时, 退出直播间并释放资源
     */
    fun onActivityExit(activity: Activity) {
        // Exiting any other activity leaves the room and engine untouched.
        if (activityNames.contains(activity.javaClass.name)) {
            if (hasEntryData()) {
                ImSyncHelper.leaveRoom(anchor!!.userBase.uid)

                // 清除直播间数据
                clearData()

                // 释放声网引擎
                if (AgoraManager.isInitialized()) {
                    AgoraManager.getInstance().release()
                }
            }
        }
    }

    /**
     * 获取悬浮窗显示过的直播间主播信息
     */
    fun getAnchor(): Anchor? {
        return anchor
    }

    /**
     * 设置已上连麦用户(如果当前正在显示悬浮窗)
     */
    fun setGuestLiveUser(currentGuestLiveUser: GuestLiveUser?) {
        // Calls made while hidden are dropped and guestLiveUser is not stored, so a later attach
        // shows no guest until the next call.
        if (!isShowing()) return
        // Handles three cases: the guest leaves, a guest joins, or the guest changes to a new uid.
        // The same uid falls through with nothing changed.
        if (guestLiveUser != null && currentGuestLiveUser == null) {
            viewRef?.get()?.let {
                // 下麦操作
                // 移除悬浮窗口上主播广播
                val uid: Int = guestLiveUser!!.uid.toInt()
                AgoraManager.getInstance().removeRemoteView(uid)
                // 恢复普通直播模式
                it.setMode(LiveMode.LIVE)
            }
            guestLiveUser = null
        } else if (guestLiveUser == null && currentGuestLiveUser != null) {
            guestLiveUser = currentGuestLiveUser
            viewRef?.get()?.let {
                // 连麦操作
                // 连麦模式
                it.setMode(LiveMode.GUESTLIVE1)
                if (currentGuestLiveUser!!.video()) {
                    // 视频连麦
                    val currentUser = UserManager.getInstance().getUser()
                    if (currentUser != null && currentGuestLiveUser!!.uid == currentUser.uid) {
                        // 当前用户为上麦用户, 不需要展示视频, 显示头像
                        it.showSubCover(currentGuestLiveUser!!.avatar)
                    } else {
                        // 展示连麦用户视频
                        val subLiveCover: String = currentGuestLiveUser!!.avatar
                        it.showSubCover(subLiveCover)
                        val remoteSubSurface: SurfaceView = it.getSubSurface()
                        val subLiveUid: Int = currentGuestLiveUser!!.uid.toInt()
                        AgoraManager.getInstance().setupRemoteView(subLiveUid, remoteSubSurface)
                    }
                } else {
                    // 语音连麦, 显示头像
                    it.showSubCover(currentGuestLiveUser!!.avatar)
                }
            }
        } else if (guestLiveUser != null && currentGuestLiveUser != null) {
            // Only a uid change triggers a swap; other changed fields of the same guest are
            // ignored.
            if (guestLiveUser!!.uid != currentGuestLiveUser.uid) {
                // 已上连麦
                viewRef?.get()?.let {
                    // 更换连麦
                    it.setMode(LiveMode.GUESTLIVE1)
                    // 释放原副播 SurfaceView
                    it.removeSubSurface()
                    // 移除原悬浮窗口上连麦用户广播
                    val uid = guestLiveUser!!.uid.toInt()
                    AgoraManager.getInstance().removeRemoteView(uid)
                    // 展示连麦用户视频
                    val cover = currentGuestLiveUser.avatar
                    it.showSubCover(cover)
                    val remoteSubSurface = it.getSubSurface()
                    val subLiveUid = currentGuestLiveUser.uid.toInt()
                    AgoraManager.getInstance().setupRemoteView(subLiveUid, remoteSubSurface)
                    guestLiveUser = currentGuestLiveUser
                }
            }
        }
        // Re-derives the mode from the stored users and replaces the layout params only when the
        // mode changed, which resizes the window. For example, a guest leaving during PK moves the
        // mode to PK, not LIVE.
        val oldLiveMode = liveMode
        updateLiveMode()
        if (oldLiveMode != liveMode) {
            viewRef?.get()?.layoutParams = createLayoutParams()
        }
    }

    /**
     * 关闭悬浮窗
     */
    fun dismiss() {
        // When nothing is showing, this does nothing, so a cleared room is never left twice.
        if (!isShowing()) return
        // 移除所有远程视图
        AgoraManager.getInstance().removeAllRemoteViews()
        viewRef?.get()?.let {
            it.removeMainSurface()
            it.removeSubSurface()
            (it.parent as? ViewGroup)?.removeView(it)
        }
        viewRef = null
        // While LivePlayActivity2 is still running, the room and engine stay alive for it. The
        // anchor is non-null here because isShowing required hasEntryData.
        if (!ActivityManager.getInstance().isRunning(LivePlayActivity2::class.java.name)) {
            // 直播间页面未运行, 关闭悬浮窗同时退出直播间
            ImSyncHelper.leaveRoom(anchor!!.userBase.uid)

            // 释放声网引擎
            AgoraManager.getInstance().release()
        }
        // Runs last because leaveRoom above reads anchor.
        clearData()
    }

    /**
     * 设置 PK 用户(如果当前正在显示悬浮窗)
     */
    fun setPkUser(currentPkUser: PkUser?) {
        // Mirrors setGuestLiveUser: stop, start, or a change of PK id. Calls made while hidden are
        // dropped.
        if (!isShowing()) return
        if (pkUser != null && currentPkUser == null) {
            // PK 停止操作
            viewRef?.get()?.let {
                // 移除悬浮窗口上 PK 主播广播
                val oldPkUserId = pkUser!!.id.toInt()
                AgoraManager.getInstance().removeRemoteView(oldPkUserId)
                // 普通直播间模式
                it.setMode(LiveMode.LIVE)
            }
            // 清除数据
            pkUser = null
        } else if (pkUser == null && currentPkUser != null) {
            // PK 开始操作
            pkUser = currentPkUser
            viewRef?.get()?.let {
                // PK 模式
                it.setMode(LiveMode.PK)
                val subLiveCover = currentPkUser.cover
                it.showSubCover(subLiveCover)
                val remoteSubSurface = it.getSubSurface()
                val subLiveUid = currentPkUser.id.toInt()
                AgoraManager.getInstance().setupRemoteView(subLiveUid, remoteSubSurface)
            }
        } else if (pkUser != null && currentPkUser != null) {
            // The same id is a no-op. pkUser is replaced only inside let, so it stays old if the
            // view has gone.
            if (pkUser!!.id != currentPkUser.id) {
                // 已经在 PK 中, 更换 PK 对象
                viewRef?.get()?.let {
                    // 仍然在 PK 直播间
                    it.setMode(LiveMode.PK)
                    // 释放原副播 SurfaceView
                    it.removeSubSurface()
                    // 移除原悬浮窗口上 PK 主播广播
                    val oldPkUserId = pkUser!!.id.toInt()
                    AgoraManager.getInstance().removeRemoteView(oldPkUserId)
                    // 展示新悬浮窗上 PK 主播信息
                    val cover = currentPkUser.cover
                    it.showSubCover(cover)
                    val remoteSubSurface = it.getSubSurface()
                    val uid = currentPkUser.id.toInt()
                    AgoraManager.getInstance().setupRemoteView(uid, remoteSubSurface)
                    pkUser = currentPkUser
                }
            }
        }
        val oldLiveMode = liveMode
        updateLiveMode()
        if (oldLiveMode != liveMode) {
            viewRef?.get()?.layoutParams = createLayoutParams()
        }
    }

    /**
     * 清除悬浮窗直播间信息
     */
    fun clearData() {
        // liveMode, viewRef and the saved translation are not reset here. Clearing entryData and
        // anchor is enough to make isShowing false.
        entryData = null
        anchor = null
        guestLiveUser = null
        pkUser = null
        routerFrom = null
    }

    /**
     * 挂载悬浮窗到当前 activity 根布局
     */
    fun attachToActivity(activity: Activity) {
        // The old view is compared against this activity by its generated id. If it lives
        // elsewhere, it is removed and a new one is built here.
        val oldView = this.viewRef?.get()
        var needCreate = true
        if (oldView != null) {
            needCreate = if (findContentView(activity).findViewById<View?>(oldView.id) == null) {
                // 当前页面上找不到当前悬浮窗, 保存悬浮窗位置并移除旧悬浮窗
                savedTranslationX = oldView.translationX
                savedTranslationY = oldView.translationY

                // 移除悬浮窗口上主播广播
                AgoraManager.getInstance().removeAllRemoteViews()
                // 释放 SurfaceView
                oldView.removeMainSurface()
                oldView.removeSubSurface()
                (oldView.parent as? ViewGroup)?.removeView(oldView)
                this.viewRef = null
                true
            } else {
                // 当前页面已有悬浮窗, 不创建新悬浮窗
                false
            }
        }

        // The old view is already removed at this point, so without entry data the user sees no
        // window at all.
        if (!needCreate || this.entryData == null) {
            return
        }

        if (activityNames.contains(activity.javaClass.name)) {
            return
        }

        val floatingView = LiveFloatingContentView(activity).apply {
            // This generated id is what the lookup above uses to find the view on a later attach.
            id = View.generateViewId()
            translationX = savedTranslationX
            translationY = savedTranslationY

            // 关闭按钮点击
            closeAction = { dismiss() }
            setOnClickListener { openLiveRoom(activity, it) }
        }

        // The reference is stored before the posted refresh runs, because refreshFloatingContent
        // reads viewRef. updateLiveMode must run before createLayoutParams and the refresh, since
        // both read liveMode.
        this.viewRef = WeakReference(floatingView)

        // 更新 LiveMode
        updateLiveMode()

        // 视图挂载后刷新内容
        floatingView.post {
            // 展示悬浮窗
            refreshFloatingContent()
        }

        // 根据 mode 设置浮窗大小
        findContentView(activity).addView(floatingView, createLayoutParams())
    }

    /**
     * Keeps the room the user left going in the floating window, which the next resumed activity
     * shows.
     */
    fun setRoom(anchor: Anchor?, routerFrom: LiveRouterFrom?, entryData: LiveEntryData?) {
        // Only replaces the room fields. Any stored guest or PK user stays until clearData or the
        // setters change it, and passing null makes hasEntryData false.
        this.anchor = anchor
        this.routerFrom = routerFrom
        this.entryData = entryData
    }

    /**
     * 是否有直播间数据
     */
    fun hasEntryData(): Boolean {
        // Both values are required because leaveRoom calls dereference anchor after this check.
        return this.entryData != null && this.anchor != null
    }
}
