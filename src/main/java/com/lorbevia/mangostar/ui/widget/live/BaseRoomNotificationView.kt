/*
 * Shows notification items one at a time by sliding animTarget in from one screen edge, holding
 * it, then sliding it out past the opposite edge. showNotification plays an item at once when no
 * animator is running and otherwise queues it. The end of the enter animation starts the exit
 * animation, whose end calls showNext. showNext takes from ownQ before otherQ and hides the view
 * when both are empty. The two cancelled flags keep a cancelled animation from continuing this
 * chain.
 */
package com.lorbevia.mangostar.ui.widget.live

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import com.lorbevia.mangostar.isRtlLayout
import com.lorbevia.mangostar.util.DisplayUtils
import java.util.LinkedList

/**
 * 用于处理通知消息动画的基类
 * (通知消息按照接收到的顺序显示，先显示自己的，再显示别人的)
 */
open class BaseRoomNotificationView<D> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr){
    /** 当前通知消息数据 */
    var curNotification: D? = null
        private set

    /**
     * Drained ahead of otherQ by showNext, but only filled when both own and ownFirst are true.
     */
    protected val ownQ: LinkedList<D> by lazy { LinkedList<D>() }
    protected val otherQ : LinkedList<D> by lazy { LinkedList<D>() }
    /** True: 己方消息优先 */
    protected var ownFirst = true

    /**
     * 动画参数
     */
    /** 进入动画时长 */
    protected var inTime: Long = 1000
    /** 停留时长 */
    protected var stayTime: Long = 3000
    /** 退出动画时长 */
    protected var outTime: Long = 1000
    /** 动画目标View */
    protected var animTarget: View = this
    /** 进入动画插值器 */
    protected var inAnimInterpolator: DecelerateInterpolator = DecelerateInterpolator(1f)
    /** 退出动画插值器 */
    protected var outAnimInterpolator: AccelerateInterpolator = AccelerateInterpolator(1f)

    /**
     * 进入动画
     */
    private var inAnimator: ObjectAnimator? = null
    /**
     * Set false when the enter animation starts and true when it is cancelled, because Android
     * still fires onAnimationEnd after a cancel, and without this check a cancelled entry would
     * start the exit animation.
     */
    private var inAnimCancelled = true

    /**
     * 退出动画
     */
    private var outAnimator: ObjectAnimator? = null
    private var outAnimCancelled = true

    /** 初始化 */
    protected open fun initViews() {
        // override
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
        // Runs after initViews so that a subclass can change animTarget, the timings or the
        // interpolators there first; the animators copy these values only when they are built.
        setupAnimators()
    }

    /**
     * 设置动画
     */
    protected open fun setupAnimators() {
        val width = DisplayUtils.getScreenWidth(context)
        // With a screen width of 1080 in a left-to-right layout, entry goes from 1080 to 0 and
        // exit from 0 to -1080; a right-to-left layout mirrors both.
        val startX = if (isRtlLayout()) -width else width
        inAnimator = ObjectAnimator.ofFloat(animTarget, "translationX", startX.toFloat(), 0f).apply {
            duration = inTime
            interpolator = inAnimInterpolator
            addListener(object : Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: Animator) {
                    onAnimRepeat(animation, true)
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (inAnimCancelled) return
                    onAnimEnd(animation, true)
                    outAnimator?.start()
                }

                override fun onAnimationCancel(animation: Animator) {
                    inAnimCancelled = true
                    onAnimCancel(animation, true)
                }

                override fun onAnimationStart(animation: Animator) {
                    inAnimCancelled = false
                    onAnimStart(animation, true)
                }

            })
        }
        outAnimator = ObjectAnimator.ofFloat(animTarget, "translationX", 0f, -startX.toFloat()).apply {
            duration = outTime
            interpolator = outAnimInterpolator
            // The stay time is a start delay on the exit animator, and isStarted is already true
            // during that delay, so isAnimating also covers the hold.
            startDelay = stayTime
            addListener(object : Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: Animator) {
                    onAnimRepeat(animation, false)
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (outAnimCancelled) return
                    onAnimEnd(animation, false)
                    // Continues the chain with the next queued item, or hides the view if nothing
                    // is queued.
                    showNext()
                }

                override fun onAnimationCancel(animation: Animator) {
                    outAnimCancelled = true
                    onAnimCancel(animation, false)
                }

                override fun onAnimationStart(animation: Animator) {
                    outAnimCancelled = false
                    onAnimStart(animation, false)
                }

            })
        }
    }

    /** 是否正在动画中 */
    protected open fun isAnimating(): Boolean = inAnimator?.isStarted == true || outAnimator?.isStarted == true

    /** 取下一个通知并显示， 无则隐藏 */
    protected open fun showNext() {
        if (ownQ.isEmpty() && otherQ.isEmpty()) {
            visibility = GONE
            return
        }
        // Own messages jump ahead of others that arrived earlier.
        curNotification = if (ownQ.isNotEmpty()) ownQ.removeFirst() else otherQ.removeFirst()
        inAnimator?.start()
    }

    /** 消失 */
    open fun dismiss() {
        reset()
    }

    /** 重置 */
    open fun reset() {
        visibility = GONE
        // Cancelling first makes the end listeners return early, so clearing the queues afterwards
        // leaves nothing to chain into.
        inAnimator?.cancel()
        outAnimator?.cancel()
        ownQ.clear()
        otherQ.clear()
        curNotification = null
    }

    /** 动画事件回调 */
    protected open fun onAnimStart(animation: Animator, isIn: Boolean) {
        // override
    }
    protected open fun onAnimEnd(animation: Animator, isIn: Boolean) {
        // override
    }
    protected open fun onAnimCancel(animation: Animator, isIn: Boolean) {
        // override
    }
    protected open fun onAnimRepeat(animation: Animator, isIn: Boolean) {
        // override
    }

    /**
     * 显示通知
     */
    protected open fun showNotification(notification: D, own: Boolean) {
        visibility = VISIBLE
        // When idle, the item skips the queues and replaces curNotification directly.
        if (!isAnimating()) {
            curNotification = notification
            inAnimator?.start()
            return
        }

        // With ownFirst false, own messages share otherQ, so every message is shown strictly in
        // arrival order.
        if (own && ownFirst) ownQ.add(notification) else otherQ.add(notification)
    }
}
