/*
 * Floating video window that holds a main and a secondary video area, each a FrameLayout with a
 * cover image and, when asked for, a SurfaceView placed under that cover. setMode rearranges the
 * two containers for the LIVE, GUESTLIVE1 and PK modes, using layout params sized from this view's
 * current width, so it should run after layout. Callers show a cover, then call getMainSurface or
 * getSubSurface for a surface, which hides the matching cover. The remove methods detach a surface
 * and forget it, so the next get builds a new one. onTouchEvent swallows the release of a drag so
 * it is not treated as a click on this view.
 */
package com.lorbevia.mangostar.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.loader.image.ImageLoader
import com.lorbevia.mangostar.ui.widget.floatingview.DragView
import com.lorbevia.mangostar.ui.widget.rtc.LiveMode
import com.lorbevia.mangostar.util.ChannelUtil
import com.lorbevia.mangostar.util.DensityUtils
import com.lorbevia.mangostar.util.ImageLoadHelper
import com.lorbevia.mangostar.util.LogUtil

import kotlin.math.abs

/**
 * 悬浮窗视频窗口
 */
class LiveFloatingContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    DragView(context, attrs, defStyleAttr) {

    private val mainContainer: FrameLayout
    private val mainCover: ImageView
    private var mainSurface: SurfaceView? = null
    private val subContainer: FrameLayout
    private val subCover: ImageView
    private var subSurface: SurfaceView? = null

    private val closeButton: ImageView
    private var mode: LiveMode = LiveMode.LIVE

    var closeAction: (() -> Unit)? = null

    /**
     * -1 is MATCH_PARENT for both sides; a given origin is changed in place and returned, so any
     * gravity and margins already on it are kept.
     */
    private fun makeFullLayoutParams(origin: FrameLayout.LayoutParams? = null): FrameLayout.LayoutParams {
        return (origin?.apply { width = -1; height = -1 } ?: FrameLayout.LayoutParams(-1, -1))
    }

    private fun makeSmallLayoutParams(origin: FrameLayout.LayoutParams? = null): FrameLayout.LayoutParams {
        // Sized from this view's laid-out width, which is 0 before the first layout, giving a
        // zero-size window. Example: width 302 with 2px padding each side gives 298/3 ≈ 99.3 and a
        // height of ≈ 124.2, so 99×124 px.
        val windowWidth = (width - paddingStart - paddingEnd) / 3f
        val windowHeight = windowWidth * 5 / 4
        return (origin?.apply { width = windowWidth.toInt(); height = windowHeight.toInt() }
            ?: FrameLayout.LayoutParams(windowWidth.toInt(), windowHeight.toInt())).apply {
            gravity = Gravity.BOTTOM or Gravity.END
            // this.width is the layout params' truncated width, not the view's, so both margins
            // are a tenth of the small window: 9px for a width of 99.
            marginEnd = this.width / 10
            bottomMargin = this.width / 10
        }
    }

    private fun makeHalfLayoutParams(origin: FrameLayout.LayoutParams? = null): FrameLayout.LayoutParams {
        // Integer division: an inner width of 299 gives 149 for each half and leaves one pixel
        // unused; height is MATCH_PARENT.
        val windowWidth = (width - paddingStart - paddingEnd) / 2
        return (origin?.apply { width = windowWidth; height = -1 } ?: FrameLayout.LayoutParams(windowWidth, -1))
    }

    fun setMode(mode: LiveMode) {
        // Repeating the current mode does nothing; the initial mode is LIVE, so setMode(LIVE) on a
        // fresh view leaves the layout as built in init.
        if (this.mode == mode) return
        this.mode = mode
        when (mode) {
            LiveMode.LIVE -> {
                mainContainer.layoutParams = makeFullLayoutParams(mainContainer.layoutParams as FrameLayout.LayoutParams?)
                subContainer.visibility = View.GONE
                // Only the secondary surface is released here; the main surface stays attached.
                removeSubSurface()
            }

            LiveMode.GUESTLIVE1 -> {
                mainContainer.layoutParams = makeFullLayoutParams(mainContainer.layoutParams as FrameLayout.LayoutParams?)

                // The secondary container always gets fresh params, so the small window's
                // BOTTOM|END gravity and margins do not carry into PK, and PK's END gravity does
                // not carry back.
                subContainer.layoutParams = makeSmallLayoutParams()
                subContainer.visibility = View.VISIBLE
            }

            LiveMode.PK -> {
                // The main half keeps its existing gravity, unset by default, so it stays at the
                // start while the secondary half is pushed to the end.
                mainContainer.layoutParams = makeHalfLayoutParams(mainContainer.layoutParams as FrameLayout.LayoutParams?)

                subContainer.layoutParams =
                    makeHalfLayoutParams().apply {
                        gravity = Gravity.END
                    }
                subContainer.visibility = View.VISIBLE
            }

            else -> LogUtil.debug("javaClass", "can not handle this mode:$mode")
        }
    }

    init {
        setBackgroundColor(Color.WHITE)
        elevation = 8f
        setPadding(2, 2, 2, 2)

        mainContainer = FrameLayout(context)
        mainCover = ImageView(context)
        mainContainer.addView(mainCover, makeFullLayoutParams())
        // addViewInLayout attaches without requesting a new layout; index 0 puts the main
        // container under the secondary one, and the close button, added last, sits above both.
        addViewInLayout(mainContainer, 0, makeFullLayoutParams())

        /**
         * 小窗口PK
         */
        subContainer = FrameLayout(context)
        // Hidden until GUESTLIVE1 or PK makes it visible.
        subContainer.visibility = View.GONE
        subCover = ImageView(context)
        subContainer.addView(subCover, makeFullLayoutParams())
        addViewInLayout(subContainer, 1, makeFullLayoutParams())

        closeButton = ImageView(context).apply {
            setImageResource(R.drawable.ico_close)
            val padding = DensityUtils.dpToPx(10)
            setPadding(padding, padding, padding, padding)
            // The click is forwarded to closeAction and does nothing while it is unset.
            setOnClickListener { closeAction?.invoke() }
        }
        addView(closeButton, LayoutParams(-2, -2).apply {
            gravity = Gravity.END
        })
    }

    fun showMainCover(cover: String) {
        mainCover.visibility = View.VISIBLE
        loadCover(ImageLoadHelper.getInstance().coverUrlOrDefault(cover), mainCover)
    }

    /**
     * 小窗口封面
     * @param cover String
     */
    fun showSubCover(cover: String) {
        subCover.visibility = View.VISIBLE
        loadCover(ImageLoadHelper.getInstance().coverUrlOrDefault(cover), subCover)
    }

    fun loadCover(cover: String, iv: ImageView) {
        ImageLoader.Builder(context)
            .centerCrop()
            .placeholder(R.drawable.mi_normal)
            .error(R.drawable.mi_normal)
            .build().loadImage(cover, iv)
    }

    fun removeMainSurface() {
        // Does nothing when there is no surface; otherwise the surface leaves whatever parent it
        // has, and the next getMainSurface creates a new one.
        mainSurface?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            mainSurface = null
        }
    }

    fun removeSubSurface() {
        subSurface?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            subSurface = null
        }
    }

    fun getMainSurface(): SurfaceView {
        mainCover.visibility = View.GONE
        return (mainSurface ?: SurfaceView(context).apply {
            // When the channel does not allow capture, the surface is marked secure so its content
            // is kept out of screenshots; this is decided once, at creation.
            setSecure(!ChannelUtil.isCaptureAllowed())
            mainSurface = this
        }).apply {
            // Re-adds a kept surface that was detached; index 0 puts it below the cover, which was
            // just hidden.
            if (parent == null) {
                mainContainer.addView(this, 0, makeFullLayoutParams())
            }
        }
    }

    fun getSubSurface(): SurfaceView {
        subCover.visibility = View.GONE
        // Follows the same creation, security and reattachment rules as getMainSurface, for the
        // secondary container.
        return (subSurface ?: SurfaceView(context).apply {
            setSecure(!ChannelUtil.isCaptureAllowed())
            subSurface = this
        }).apply {
            if (parent == null) {
                subContainer.addView(this, 0, makeFullLayoutParams())
            }
        }
    }

    // 抬起时若位移超过阈值则视为拖动，消费事件不再触发点击
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Raw coordinates are screen-based, so the distance stays right while the view
                // itself moves under the finger.
                touchDownX = event.rawX.toInt()
                touchDownY = event.rawY.toInt()
            }

            MotionEvent.ACTION_UP -> {
                val dx: Int = abs(event.rawX.toInt() - touchDownX)
                val dy: Int = abs(event.rawY.toInt() - touchDownY)
                // Example: with touchSlop 24, down at (100,200) and up at (130,205) gives dx 30,
                // so the event is consumed here and super never sees the ACTION_UP that would fire
                // a click.
                if (dx > touchSlop || dy > touchSlop) {
                    return true
                }
            }

            else -> {}
        }
        // Down, move and cancel events, and releases inside the slop, all still reach the base
        // class.
        val onTouchEvent = super.onTouchEvent(event)
        return onTouchEvent
    }

    private var touchDownX = 0
    private var touchDownY = 0
}
