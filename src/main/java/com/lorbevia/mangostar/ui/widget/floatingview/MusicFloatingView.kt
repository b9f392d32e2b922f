/*
 * Puts a record drawn in code inside a DragView, so it can be dragged while it turns. updateState
 * maps player state codes onto visibility and onto the single ObjectAnimator that rotates the
 * inner DiscView. Codes other than the four constants change nothing.
 */
package com.lorbevia.mangostar.ui.widget.floatingview

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Draggable music disc of the party room. It follows the music player's state
 * (MediaStateLiveData): it turns while a song plays (3), stands still while paused (2) and hides
 * when the music stops (1) or fails (7); it starts hidden.
 */
class MusicFloatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DragView(context, attrs, defStyleAttr) {

    private val disc = DiscView(context)

    /**
     * Linear timing and endless repeats give one even turn every 4000 ms.
     */
    private val spin: ObjectAnimator = ObjectAnimator.ofFloat(disc, View.ROTATION, 0f, 360f).apply {
        duration = 4000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
    }

    init {
        addView(disc, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Hidden until the player reports a song.
        visibility = GONE
    }

    fun updateState(state: Int) {
        when (state) {
            STATE_PLAYING -> {
                visibility = VISIBLE
                // isStarted is false before the first start and after cancel, so start() runs from
                // 0 degrees; otherwise a paused spin resumes at its current angle.
                if (!spin.isStarted) spin.start() else spin.resume()
            }
            STATE_PAUSED -> {
                visibility = VISIBLE
                spin.pause()
            }
            STATE_STOPPED, STATE_FAILED -> {
                spin.cancel()
                // cancel leaves the disc at its last angle, so it is set back upright here.
                disc.rotation = 0f
                visibility = GONE
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Stops the endless animator on detach; it restarts only on a later updateState.
        spin.cancel()
        super.onDetachedFromWindow()
    }

    /** A record: dark disc, lighter groove, coloured label. */
    private class DiscView(context: Context) : View(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            val cx = width / 2f
            val cy = height / 2f
            val radius = minOf(cx, cy)
            if (radius <= 0f) return
            paint.style = Paint.Style.FILL
            paint.color = 0xFF222222.toInt()
            canvas.drawCircle(cx, cy, radius, paint)
            paint.style = Paint.Style.STROKE
            // Sizes scale with the radius: at 50 px the groove is 2 px wide at radius 35, the
            // label has radius 17.5 px and the centre dot 4 px.
            paint.strokeWidth = radius * 0.04f
            paint.color = 0xFF555555.toInt()
            canvas.drawCircle(cx, cy, radius * 0.7f, paint)
            paint.style = Paint.Style.FILL
            paint.color = 0xFFFFC107.toInt()
            canvas.drawCircle(cx, cy, radius * 0.35f, paint)
            paint.color = 0xFF222222.toInt()
            canvas.drawCircle(cx, cy, radius * 0.08f, paint)
        }
    }

    private companion object {
        const val STATE_STOPPED = 1
        const val STATE_PAUSED = 2
        const val STATE_PLAYING = 3
        const val STATE_FAILED = 7
    }
}
