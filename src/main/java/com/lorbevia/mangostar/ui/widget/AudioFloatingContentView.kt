/*
 * Shows a draggable floating bubble with a full-size SVGA animation view layered under a centered
 * square icon loaded from a URL. Dragging is handled by DragView. This class only stops a touch
 * that moved past touchSlop from also counting as a click.
 */
package com.lorbevia.mangostar.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import com.opensource.svgaplayer.SVGAImageView
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.loadImageDefault
import com.lorbevia.mangostar.toPixels
import com.lorbevia.mangostar.ui.widget.floatingview.DragView
import com.lorbevia.mangostar.util.ImageLoadHelper
import kotlin.math.abs

class AudioFloatingContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DragView(context, attrs, defStyleAttr) {

    private val svgaImage: SVGAImageView
    private val iconView: ImageView

    init {
        setBackgroundResource(R.drawable.bg_audio_floating_view)
        elevation = 8F
        setPadding(2, 2, 2, 2)

        svgaImage = SVGAImageView(context)
        // Index 0 puts the animation beneath the icon added at index 1. addViewInLayout adds it
        // without requesting a new layout pass from inside the constructor.
        addViewInLayout(svgaImage, 0, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        iconView = ImageView(context)
        addView(iconView, 1, FrameLayout.LayoutParams(56.toPixels(), 56.toPixels()).apply {
            gravity = Gravity.CENTER
        })

    }

    /**
     * The URL passes through coverUrlOrDefault before it is loaded into the icon.
     */
    fun setIconUrl(iconUrl: String?) {
        iconView.loadImageDefault(context, ImageLoadHelper.getInstance().coverUrlOrDefault(iconUrl))
    }

    /**
     * Raw screen coordinates of the last ACTION_DOWN. ACTION_UP measures the total movement of the
     * gesture against them.
     */
    private var lastRawX = 0
    private var lastRawY = 0
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastRawX = event.rawX.toInt()
                lastRawY = event.rawY.toInt()
            }
            // For example, if touchSlop were 24, a down at (100,200) and an up at (100,230) give
            // dy 30 > 24. The up is consumed here, so super never performs the click.
            MotionEvent.ACTION_UP -> {
                // A move beyond the touch slop is a drag, not a click
                if (abs(event.rawX.toInt() - lastRawX) > touchSlop || abs(event.rawY.toInt() - lastRawY) > touchSlop) {
                    return true
                }
            }
            else -> {
            }
        }
        // Moves and the down itself still reach DragView, which does the dragging.
        return super.onTouchEvent(event)
    }

}
