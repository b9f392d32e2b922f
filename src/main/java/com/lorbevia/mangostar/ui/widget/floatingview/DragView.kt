package com.lorbevia.mangostar.ui.widget.floatingview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * Floating view the user can drag around its parent: a move shifts it by translation, kept
 * inside the parent's bounds. Subclasses treat a release after a move beyond touchSlop as the
 * end of a drag rather than a click.
 */
open class DragView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    protected val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    private var lastRawX = 0f
    private var lastRawY = 0f

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastRawX = event.rawX
                lastRawY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                moveBy(event.rawX - lastRawX, event.rawY - lastRawY)
                lastRawX = event.rawX
                lastRawY = event.rawY
            }
            else -> {
            }
        }
        super.onTouchEvent(event)
        // The view keeps the whole gesture, so a drag works without a click listener too.
        return true
    }

    private fun moveBy(dx: Float, dy: Float) {
        val parentView = parent as? View
        var newX = translationX + dx
        var newY = translationY + dy
        if (parentView != null) {
            // Translation is relative to the laid-out position, so the limits are the distances
            // from that position to the parent's edges.
            newX = newX.coerceIn(-left.toFloat(), (parentView.width - right).toFloat().coerceAtLeast(-left.toFloat()))
            newY = newY.coerceIn(-top.toFloat(), (parentView.height - bottom).toFloat().coerceAtLeast(-top.toFloat()))
        }
        translationX = newX
        translationY = newY
    }
}
