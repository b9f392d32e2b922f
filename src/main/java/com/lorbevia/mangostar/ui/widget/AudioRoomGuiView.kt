/*
 * Shows a dimmed overlay that walks the user through three hints: room info, seat and join. Each
 * hint makes one image and two texts visible, and tapping one of the texts dismisses it. Each
 * dismissal writes false to its flag in NewFunctionRepo and removes its own click listener. The
 * seat hint chains into the join hint and keeps the overlay up. The room-info and join hints hide
 * the overlay and then call finishAction. The overlay consumes touches and stops its ancestors
 * from intercepting them.
 */
package com.lorbevia.mangostar.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorbevia.mangostar.MangoStarApplication
import com.lorbevia.mangostar.data.repository.NewFunctionRepo
import com.lorbevia.mangostar.databinding.ViewAudioRoomGuiBinding
import com.lorbevia.mangostar.util.DisplayUtils

class AudioRoomGuiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ViewAudioRoomGuiBinding = ViewAudioRoomGuiBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Translucent black that dims the room behind the hints.
        setBackgroundColor(Color.parseColor("#A3000000"))
        // Being clickable, the overlay consumes taps on its dim area, so they never reach the
        // views behind it.
        isClickable = true
        isFocusable = true
    }

    /**
     * Invoked only after the room-info or join hint is dismissed, never directly by the seat hint.
     */
    var finishAction: (() -> Unit)? = null

    fun showRoomInfoGuide() {
        this@AudioRoomGuiView.visibility = View.VISIBLE
        binding.image1.run { visibility = View.VISIBLE }
        binding.text2.run { visibility = View.VISIBLE }
        binding.text1.run {
            visibility = View.VISIBLE
            // The listener clears itself, so a second tap cannot write the flag or invoke
            // finishAction again.
            setOnClickListener {
                this@AudioRoomGuiView.visibility = View.GONE
                binding.image1.run { visibility = View.GONE }
                binding.text2.run { visibility = View.GONE }
                binding.text1.run {
                    visibility = View.GONE
                    setOnClickListener(null)
                }
                NewFunctionRepo().setRoomInfoSetting(false)
                finishAction?.invoke()
            }
        }
    }

    fun showJoinGuide() {
        this@AudioRoomGuiView.visibility = View.VISIBLE
        binding.image2.run { visibility = View.VISIBLE }
        binding.text4.run { visibility = View.VISIBLE }
        binding.text3.run {
            visibility = View.VISIBLE
            setOnClickListener {
                this@AudioRoomGuiView.visibility = View.GONE
                binding.image2.run { visibility = View.GONE }
                binding.text4.run { visibility = View.GONE }
                binding.text3.run {
                    visibility = View.GONE
                    setOnClickListener(null)
                }
                NewFunctionRepo().setClickJoinGuide(false)
                finishAction?.invoke()
            }
        }
    }

    /**
     * marginEnd is the screen width minus offsetEnd. For example, a 1080-pixel screen and
     * offsetEnd 900 give marginEnd 180. topMargin is applied unchanged.
     */
    fun showSeatGuide(offsetEnd: Int, topMargin: Int) {
        this@AudioRoomGuiView.visibility = View.VISIBLE
        binding.image3.run {
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = topMargin
            lp.marginEnd = DisplayUtils.getScreenWidth(MangoStarApplication.getInstance()) - offsetEnd
            layoutParams = lp
            visibility = View.VISIBLE
        }
        binding.text6.run {
            visibility = View.VISIBLE
        }
        binding.text5.run {
            visibility = View.VISIBLE
            // The overlay stays visible here and the join hint follows, so finishAction runs only
            // once the join hint is tapped.
            setOnClickListener {
                binding.image3.run { visibility = View.GONE }
                binding.text6.run {
                    visibility = View.GONE
                }
                binding.text5.run {
                    visibility = View.GONE
                    setOnClickListener(null)
                }
                NewFunctionRepo().setClickSeatGuide(false)
                showJoinGuide()
            }
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // Asks every ancestor not to intercept the current gesture, so a scrolling parent cannot
        // take it. Returning false still lets the children receive it.
        parent.requestDisallowInterceptTouchEvent(true)
        return false
    }

}
