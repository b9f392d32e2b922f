/*
 * Hosts two entry animations, carAnimView and vipEntryAnim, inflated from SuperCarLayoutBinding
 * and attached to this layout. The init block inflates the binding first and only then registers
 * listeners, since the lateinit binding would throw if read earlier. The car animation's end
 * clears the private playing flag directly, while the VIP entry animation's start and end go
 * through setPlaying.
 */
package com.lorbevia.mangostar.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.lorbevia.mangostar.databinding.SuperCarLayoutBinding
import java.util.concurrent.ScheduledExecutorService

class SuperCarLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    lateinit var binding: SuperCarLayoutBinding
    var takeService: ScheduledExecutorService? = null
    private var playing = false
    val taker: Taker? = null
    private fun initViews() {
    }

    val takeBasket: TakeBasket? = null
    fun setTakeBasket(takeBasket: TakeBasket?) {
    }


    inner class Taker : Runnable {
        override fun run() {
        }
    }

    fun setPlaying(playing: Boolean) {

    }

    class TakeBasket

    private fun setupListeners() {
        binding.carAnimView.setOnAnimationListener(object : VipLiveEntryAnim.AnimationEndListener {
            override fun onAnimationStart() {
            }

            override fun onAnimationEnd() {
                playing = false
            }
        })
        binding.vipEntryAnim.setOnAnimationListener(object : VipLiveEntryAnim.AnimationEndListener {
            override fun onAnimationStart() {
                setPlaying(true)
            }

            override fun onAnimationEnd() {
                setPlaying(false)
            }
        })
    }

    init {
        // Inflated with attachToParent true, so the layout's views become children of this
        // RelativeLayout.
        binding = SuperCarLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        initViews()
        setupListeners()
    }

    fun setTaker(taker: Taker?) {
    }

}
