/*
 * Manages the views drawn over the live video: a PK board, a PK start animation and a guest
 * window. Each is inflated from its ViewStub on first use and then cached. Room state enters
 * through showPkBoard, updatePkBoard, showPkResult, showPkCountdown, hidePkBoard and the
 * guestLiveUser setter. Clicks leave through roomController, the EventBus or AgoraManager. The
 * opponent's follow state is loaded and changed through view models taken from roomController and
 * observed on its lifecycle owner. Showing a PK board hides the guest window.
 */
package com.lorbevia.mangostar.ui.widget.live

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.agora.AgoraManager
import com.lorbevia.mangostar.analytics.AnalyticsManager
import com.lorbevia.mangostar.analytics.UiEvent
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveUser
import com.lorbevia.mangostar.data.im.payload.pk.PkBoard
import com.lorbevia.mangostar.data.im.payload.pk.PkCountdown
import com.lorbevia.mangostar.data.im.payload.pk.PkResult
import com.lorbevia.mangostar.data.model.UserInfo
import com.lorbevia.mangostar.data.model.manager.UserManager
import com.lorbevia.mangostar.event.ClearEvent
import com.lorbevia.mangostar.network.api.request.ApiResult
import com.lorbevia.mangostar.ui.live.dialog.PkContributionDialog
import com.lorbevia.mangostar.ui.widget.GuestView
import com.lorbevia.mangostar.ui.widget.PkBoardView
import com.lorbevia.mangostar.ui.widget.PkStartAnim
import com.lorbevia.mangostar.util.StatusBarUtil
import com.lorbevia.mangostar.vm.RelationViewModel
import com.lorbevia.mangostar.vm.UserViewModel
import org.greenrobot.eventbus.EventBus

/**
 *
 * 设计目标：
 *   视频上面的一切控件展示。  包括：  PkBoard & GuestView.
 *
 * 典型场景：
 *   1. 控制PkBoard 和 GuestView的展示和隐藏。
 *
 * 技术要点：
 *    PkBoard  由ViewStub 加载。
 *    GuestView  由ViewStub 加载
 * */
class LiveVideoDecorationLayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These three are null until their inflate method first runs. After that they are kept and
     * only toggled between VISIBLE and GONE.
     */
    private var pkBoardView: PkBoardView? = null
    private var pkStartAnim: PkStartAnim? = null
    private var guestView: GuestView? = null
    var roomController: LiveVideoHost? = null
    /**
     * Holds the board last passed to showPkBoard. hidePkBoard clears it, but reset does not.
     */
    var pkBoard: PkBoard? = null
        private set
    /**
     * Assigning null hides the guest window and its overlays without inflating it. Any other value
     * inflates the window if needed, shows it and binds the user.
     */
    var guestLiveUser: GuestLiveUser? = null
        set(guestUser) {
            field = guestUser
            if (guestUser == null) {
                guestView?.visibility = View.GONE
                guestView?.hideOverlays()
                return
            }
            inflateGuestView()
            // bind
            guestView?.let {
                it.visibility = View.VISIBLE
                it.setHeadwear(guestUser.rtcFrameUrl)
                val isRtc = roomController?.isInLive() ?: false
                // isSelf is true only when not in live and the guest uid equals the signed-in
                // user's uid. If the host is in live, isSelf is false whatever the uid, and a
                // missing user also gives false.
                val isSelf = !isRtc && UserManager.getInstance().user?.let { guestUser.uid == it.uid } ?: false
                val video = guestUser.video()
                it.bindUser(isRtc, isSelf, video, guestUser)
            }

        }

    init {
        // Attaches the layout that holds the ViewStubs, so it must run before any inflate method
        // looks them up.
        LayoutInflater.from(context).inflate(R.layout.view_live_video_decoration, this, true)
    }

    companion object {
        private fun getGuestView(layer: LiveVideoDecorationLayer): GuestView? = layer.guestView
        private fun getPkBoardView(layer: LiveVideoDecorationLayer): PkBoardView? = layer.pkBoardView

        private fun notifyRelation(block: ((Boolean) -> Unit)?, response: ApiResult<*>) {
            block?.invoke(response.isSuccess)
        }

        private fun applyFollowState(layer: LiveVideoDecorationLayer, response: ApiResult<*>) {
            // Null data leaves follow as false, so the board then shows the opponent as not
            // followed.
            val user = response.data as UserInfo?
            val follow = user?.relation?.follow() ?: false
            getPkBoardView(layer)?.setOpponentRelation(follow)
        }

        private fun onFollowClick(layer: LiveVideoDecorationLayer, userId: Long) {
            AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_FOLLOW)
            // Only a successful response marks the opponent as followed; a failure leaves the
            // board unchanged.
            layer.observeRelation(true, userId) { flag -> if (flag) getPkBoardView(layer)?.setOpponentRelation(true) }
        }

        private fun onContributorClick(layer: LiveVideoDecorationLayer, isSelf: Boolean, opponentId: Long, selfId: Long) {
            if (layer.roomController?.getHostFragmentManager() == null) return
            // Tab index 0 opens the self side and 1 opens the opponent side.
            PkContributionDialog.newInstance(if (isSelf) 0 else 1, opponentId, selfId).show(layer.roomController?.getHostFragmentManager()!!, "pk_contribution_dialog")
        }

        private fun onPkUserClick(layer: LiveVideoDecorationLayer, uid: Long) {
            // The arguments are evaluated only after the safe call finds roomController non-null,
            // so the !! is not reached when it is null.
            layer.roomController?.onGuestChanged(layer.roomController!!.getRoomId(), uid)
        }
    }

    private fun observeRelation(follow: Boolean, userId: Long, block: ((Boolean) -> Unit)?) {
        roomController?.getViewModel(false, RelationViewModel::class.java)?.run {
            // Passes only the success flag of the response to block. This requires a non-null
            // lifecycle owner once a view model is returned.
            updateFollow(follow, userId).observe(roomController?.getLifecycleOwner()!!, Observer { notifyRelation(block, it) })
        }
    }

    private fun observeUser(userId: Long) {
        val viewLayer = this
        roomController?.getViewModel(false, UserViewModel::class.java)?.run {

            // Adds a new observer on every call, so each showPkBoard starts another follow-state
            // lookup.
            getUserInfo(userId).observe(roomController?.getLifecycleOwner()!!, Observer { applyFollowState(viewLayer, it) })
        }
    }


    private fun inflateGuestView() {
        // Inflating removes the ViewStub from the hierarchy, so a second lookup would return null.
        // This guard keeps inflation to one time.
        if (guestView != null) return
        guestView = findViewById<ViewStub>(R.id.vs_guest)!!.inflate() as GuestView
        guestView?.let {
            // Sizes the window to LiveVideoLayer's small-window dimensions and anchors it at the
            // bottom right, above the bottom gap.
            val layoutParams: FrameLayout.LayoutParams = it.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = LiveVideoLayer.smallWidth
            layoutParams.height = LiveVideoLayer.smallHeight
            layoutParams.marginEnd = LiveVideoLayer.smallMargin
            layoutParams.bottomMargin = LiveVideoLayer.bottomGap
            layoutParams.gravity = Gravity.BOTTOM or Gravity.RIGHT
            it.layoutParams = layoutParams

            it.setOnGuestClickListener(object : GuestView.OnGuestClickListener {
                override fun onUserClick(uid: Long) {
                    roomController?.onGuestChanged(roomController!!.getRoomId(), uid)
                }

                override fun onRemoveClick() {
                    // Removal is not handled here. A ClearEvent is posted for whichever subscriber
                    // acts on it.
                    EventBus.getDefault().post(ClearEvent())
                }

                override fun onMuteClick() {
                    // Hides the action controls and then switches the Agora camera.
                    val guestView = getGuestView(this@LiveVideoDecorationLayer)
                    guestView?.setActionVisible(false)
                    AgoraManager.getInstance().switchCamera()
                }
            })
        }
    }

    private fun inflatePkBoard() {
        if (pkBoardView != null) return
        pkBoardView = findViewById<ViewStub>(R.id.vs_pk_board)!!.inflate() as PkBoardView
        val headerHeight = LiveVideoLayer.headerHeight
        val statusBarHeight = StatusBarUtil.getStatusBarHeight()
        // Top padding is the header height plus the status bar height; for example, 120 and 60
        // give 180, so the board starts below both.
        pkBoardView?.setPadding(pkBoardView!!.paddingStart, headerHeight + statusBarHeight, pkBoardView!!.paddingEnd, pkBoardView!!.paddingBottom)
        pkBoardView?.setOnFollowClickListener({ onFollowClick(this, it) })
        pkBoardView?.setOnContributerClickListener({ isSelf, opponentId, selfId -> onContributorClick(this, isSelf, opponentId, selfId) })
        pkBoardView?.setOnPkUserClickListener({
            onPkUserClick(this, it)
        })
    }

    private fun inflatePkStartAnim() {
        if (pkStartAnim != null) return
        pkStartAnim = findViewById<ViewStub>(R.id.vs_pk_anim)!!.inflate() as PkStartAnim
    }


    fun showPkBoard(board: PkBoard) {
        this.pkBoard = board
        // The animation and board are inflated first, because the blocks below only act on views
        // that already exist.
        inflatePkStartAnim()
        inflatePkBoard()

        pkStartAnim?.let {
            it.bindUsers(board.self, board.opponent)
            it.showAnimation()
        }

        pkBoardView?.let {
            it.visibility = View.VISIBLE
            it.setSelfUid(board.self.id)
            it.setOpponentInfo(board.opponent.id, board.opponent.username)
            it.bindBoard(board)
            observeUser(board.opponent.id)
            // A null result means the PK is still running, so the countdown starts. Otherwise a
            // PkResult is built from the board's fields so a finished PK shows its result at once.
            if (board.result == null) {
                it.startPkCountdown(board.countdown)
            } else {
                val result = PkResult()
                result.pkId = board.pkId
                result.countdown = board.countdown
                result.result = board.result
                it.setResult(result)
            }
        }

        // Only visibility changes here; guestLiveUser keeps its value.
        guestView?.visibility = View.GONE
    }

    fun hidePkBoard() {
        this.pkBoard = null
        pkBoardView?.visibility = View.GONE
        pkBoardView?.resetView()
    }

    /**
     * showPkResult, showPkCountdown and updatePkBoard do nothing until showPkBoard has inflated
     * the board.
     */
    fun showPkResult(result: PkResult) {
        pkBoardView?.setResult(result)
    }

    fun showPkCountdown(rush: PkCountdown) {
        pkBoardView?.setRush(rush)
    }

    fun updatePkBoard(board: PkBoard) {
        pkBoardView?.bindBoard(board)
    }


    fun clear() {
        reset()
    }

    /**
     * Hides all three views but keeps them inflated, and leaves pkBoard and guestLiveUser
     * unchanged.
     */
    fun reset() {
        pkBoardView?.resetView()
        pkBoardView?.visibility = View.GONE
        guestView?.hideOverlays()
        guestView?.visibility = View.GONE
        pkStartAnim?.hideAnimation()
        pkStartAnim?.visibility = View.GONE

    }


}
