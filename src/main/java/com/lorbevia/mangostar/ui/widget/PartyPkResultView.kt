/*
 * Shows the result of a red-versus-blue party PK as SVGA animations decoded from asset files.
 * showResult stores the PartyPkEnd in pkResult and starts a win, lose or draw animation on each
 * side's result view. When the red result animation finishes, its callback reads pkResult, plays a
 * punishment animation on the losing side at the result's level, and reports to
 * onResultActionListener. Each decoded animation starts only if the view is still visible and
 * attached at that moment. reset hides the view and stops whichever result animation is still
 * running.
 */
package com.lorbevia.mangostar.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.lorbevia.mangostar.data.im.payload.audio.PartyPkEnd
import com.lorbevia.mangostar.databinding.PartyPkResultBinding

class PartyPkResultView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    var binding: PartyPkResultBinding = PartyPkResultBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Gets the follow-up once the red result animation ends: onResult with the stored PartyPkEnd
     * when one side won, onDraw for a draw.
     */
    interface OnResultActionListener {
        fun onResult(result: PartyPkEnd?)
        fun onDraw()
    }
    var onResultActionListener: OnResultActionListener? = null
    /**
     * Written by showResult and read when the red result animation finishes; while it is null,
     * finishing does nothing.
     */
    var pkResult: PartyPkEnd? = null

    init {
        // Fixes the direction to left-to-right so the layout's sides stay in place under a
        // right-to-left locale.
        layoutDirection = LAYOUT_DIRECTION_LTR
        setupCallback()
    }

    private fun setupCallback() {
        // Only the red result view gets this callback, so the punishment step and the listener
        // calls follow the red animation's end.
        binding.redResultSiv.setCallback(object : SVGACallback {
            override fun onStep(p0: Int, p1: Double) {
            }

            override fun onFinished() {
                pkResult?.let {
                    when (it.result) {
                        // LEFT passes side 1, so the blue punish views play; for example LEFT at
                        // level 2 plays party_punish_level_second.svga on all four blue views.
                        PartyPkEnd.PartyResult.LEFT -> {
                            playPunishSvga(it.level, 1)
                            onResultActionListener?.onResult(it)
                        }

                        // RIGHT passes side 0, so the red punish views play.
                        PartyPkEnd.PartyResult.RIGHT -> {
                            playPunishSvga(it.level, 0)
                            onResultActionListener?.onResult(it)
                        }

                        // A draw plays no punishment and only calls onDraw.
                        PartyPkEnd.PartyResult.DRAW -> {
                            onResultActionListener?.onDraw()
                        }
                    }
                }
            }

            override fun onPause() {
            }

            override fun onRepeat() {
            }

        })
    }

    /**
     * @param id 1 2 3
     * @param side 0 red 1 blue
     */
    private fun playPunishSvga(id: Int, side: Int) {
        // A level other than 1, 2 or 3 leaves the path empty, and no punishment plays.
        val path = when (id) {
            1 -> "svga/party_punish_level_first.svga"
            2 -> "svga/party_punish_level_second.svga"
            3 -> "svga/party_punish_level_third.svga"
            else -> ""
        }
        if (path.isNotEmpty()) {
            SVGAParser.shareParser()
                .decodeFromAssets(path, object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        // The parse result arrives through a callback, so reset may have hidden
                        // the view or it may have been detached in the meantime; then nothing
                        // starts.
                        if (visibility == VISIBLE && isAttachedToWindow) {
                            when (side) {
                                0 -> {
                                    // Each of the side's four views gets its own SVGADrawable
                                    // built on the same decoded entity.
                                    binding.redPunishSiv1.apply {
                                        setImageDrawable(SVGADrawable(videoItem))
                                        startAnimation()
                                    }
                                    binding.redPunishSiv2.apply {
                                        setImageDrawable(SVGADrawable(videoItem))
                                        startAnimation()
                                    }
                                    binding.redPunishSiv3.apply {
                                        setImageDrawable(SVGADrawable(videoItem))
                                        startAnimation()
                                    }
                                    binding.redPunishSiv4.apply {
                                        setImageDrawable(SVGADrawable(videoItem))
                                        startAnimation()
                                    }
                                }

                                1 -> {
                                    binding.bluePunishSiv1.apply {
                                        setImageDrawable(SVGADrawable(videoItem))
                                        startAnimation()
                                    }
                                    binding.bluePunishSiv2.apply {
                                        setImageDrawable(SVGADrawable(videoItem))
                                        startAnimation()
                                    }
                                    binding.bluePunishSiv3.apply {
                                        setImageDrawable(SVGADrawable(videoItem))
                                        startAnimation()
                                    }
                                    binding.bluePunishSiv4.apply {
                                        setImageDrawable(SVGADrawable(videoItem))
                                        startAnimation()
                                    }
                                }
                            }
                        }
                    }

                    // A failed decode leaves the views as they were.
                    override fun onError() {
                    }
                })
        }
    }

    /**
     * @param result 0 win 1 lose 2 draw
     */
    private fun playResultSvga(svga: SVGAImageView, result: Int) {
        // The code is per side (0 win, 1 lose, 2 draw); any other value plays nothing.
        val path = when (result) {
            0 -> "svga/pk_win.svga"
            1 -> "svga/pk_lose.svga"
            2 -> "svga/pk_draw.svga"
            else -> ""
        }
        if (path.isNotEmpty()) {
            SVGAParser.shareParser()
                .decodeFromAssets(path, object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        if (visibility == VISIBLE && isAttachedToWindow) {
                            svga.apply {
                                setImageDrawable(SVGADrawable(videoItem))
                                startAnimation()
                            }
                        }

                    }

                    override fun onError() {
                    }
                })
        }
    }

    fun reset() {
        visibility = GONE
        if (binding.redResultSiv.isAnimating()) binding.redResultSiv.stopAnimation()
        if (binding.blueResultSiv.isAnimating()) binding.blueResultSiv.stopAnimation()
    }

    fun showResult(result: PartyPkEnd) {
        visibility = VISIBLE
        val redSvga = binding.redResultSiv
        val blueSvga = binding.blueResultSiv
        // Stored before the animations start so the red view's finish callback reads this result.
        pkResult = result
        // For example RIGHT gives red the lose animation and blue the win animation.
        when (result.result) {
            PartyPkEnd.PartyResult.LEFT -> {
                playResultSvga(redSvga, 0)
                playResultSvga(blueSvga, 1)
            }

            PartyPkEnd.PartyResult.RIGHT -> {
                playResultSvga(redSvga, 1)
                playResultSvga(blueSvga, 0)

            }

            PartyPkEnd.PartyResult.DRAW -> {
                playResultSvga(redSvga, 2)
                playResultSvga(blueSvga, 2)
            }
        }
    }

    fun setHost(host: Boolean?) {
    }
}
