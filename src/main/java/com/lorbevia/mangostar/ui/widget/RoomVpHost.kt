/*
 * Swallows multi-touch: an event with more than one pointer is reported as handled and never
 * reaches the children; a null event throws on the !! check.
 */
package com.lorbevia.mangostar.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class RoomVpHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,defStyleAttr:Int=0):
    FrameLayout(context, attrs,defStyleAttr,0) {
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return if (ev!!.pointerCount > 1) true else super.dispatchTouchEvent(ev)
    }

}
