package com.lorbevia.mangostar.ui.widget.live

import android.content.Context
import android.util.AttributeSet
import com.lorbevia.mangostar.ui.widget.ClearScreenLayout

/**
 * Root of the video room (fragment_live_2): the party room's swipe-to-clear layout with the video
 * room's listener.
 */
class ClearScreenFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ClearScreenLayout(context, attrs, defStyleAttr) {

    interface SlideListener {
        /** The room's views slid back onto the screen. */
        fun onSlide()

        /** The room's views slid off the screen. */
        fun onCleared()
    }

    fun setOnSlideListener(listener: SlideListener?) {
        setOnSlideListener(if (listener == null) null else object : OnSlideListener {
            override fun onRestored() {
                listener.onSlide()
            }

            override fun onCleared() {
                listener.onCleared()
            }
        })
    }
}
