/*
 * Frame around one scrollable child inside a ViewPager2 that decides, per gesture, whether the
 * pager or the child handles it. On each intercepted event it finds the nearest ViewPager2
 * ancestor and, through requestDisallowInterceptTouchEvent on its parent, lets or stops ancestors
 * intercepting. Its own intercept result stays FrameLayout's. If the child cannot scroll either
 * way along the pager's axis, nothing is changed and the pager behaves as usual.
 */
package com.lorbevia.mangostar.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs
import kotlin.math.sign

/**
 * 包裹 ViewPager2 内部的可滚动子视图，处理内外层滑动冲突
 */
class NestedScrollableHost @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val touchSlop: Int

    init {
        this.touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private var initialX = 0f
    private var initialY = 0f

    /**
     * Only the first child is consulted; with no child every scroll check returns false.
     */
    private val child: View?
        get() = if ((this.childCount > 0)) getChildAt(0) else null

    private val parentViewPager: ViewPager2?
        get() {
            // The parent chain is walked on each access, so the lookup follows the host if it
            // moves to a new parent.
            var v: View? = this.parent as? View?
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View?
            }

            return if ((v is ViewPager2)) v else null
        }

    private fun canScrollInDirection(orientation: Int, direction: Float): Boolean {
        // The argument is a finger delta, and content scrolls against the finger, so a positive dx
        // checks canScrollHorizontally(-1). Orientation 0 and 1 are ViewPager2's horizontal and
        // vertical values; any other value throws.
        val inverseDirection = -sign(direction).toInt()
        return when (orientation) {
            0 -> this.child?.canScrollHorizontally(inverseDirection) ?: false
            1 -> this.child?.canScrollVertically(inverseDirection) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    private fun handleInterceptTouchEvent(ev: MotionEvent) {
        val parentViewPager = parentViewPager
        if (parentViewPager != null) {
            val orientation = parentViewPager.orientation

            if (!this.canScrollInDirection(orientation, -1.0f)
                && !this.canScrollInDirection(orientation, 1.0f)
            ) {
                return
            }

            if (ev.action == MotionEvent.ACTION_DOWN) {
                this.initialX = ev.x
                this.initialY = ev.y
                // The gesture is claimed at touch-down so the pager cannot take it before its
                // direction is known.
                this.parent.requestDisallowInterceptTouchEvent(true)
            } else if (ev.action == MotionEvent.ACTION_MOVE) {
                val dx = ev.x - this.initialX
                val dy = ev.y - this.initialY
                val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                // movement along the pager's axis counts half
                val scaledDx = abs(dx) * (if (isVpHorizontal) .5f else 1f)
                val scaledDy = abs(dy) * (if (isVpHorizontal) 1f else .5f)

                if (scaledDx > this.touchSlop || scaledDy > this.touchSlop) {
                    // Example: horizontal pager, dx 40, dy 10, slop 16: scaledDx 20 is over the
                    // slop and larger than scaledDy 10, so the gesture counts as parallel and the
                    // child is asked about dx 40.
                    if (isVpHorizontal == (scaledDy > scaledDx)) {
                        // Gesture is perpendicular, allow all parents to intercept
                        this.parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // Gesture is parallel, query child if movement in that direction is possible
                        if (this.canScrollInDirection(orientation, if (isVpHorizontal) dx else dy)) {
                            // Child can scroll, disallow all parents to intercept
                            this.parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            // Child cannot scroll, allow all parents to intercept
                            this.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        this.handleInterceptTouchEvent(e)
        // The decision reaches ancestors only through the disallow flag; this view intercepts
        // exactly as FrameLayout would.
        return super.onInterceptTouchEvent(e)
    }
}
