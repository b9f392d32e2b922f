/*
 * Draws the PK bar as left and right bars whose horizontal weights split the width by a 0–1
 * progress, with an SVGA sword animation toggled on or off, laid out left-to-right in every
 * locale.
 */
package com.lorbevia.mangostar.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.LayoutDirection
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorbevia.mangostar.databinding.PartyPkProgressBarBinding
import com.lorbevia.mangostar.loadSvga
import com.lorbevia.mangostar.releaseSvga

class PartyPkProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private var binding = PartyPkProgressBarBinding.inflate(LayoutInflater.from(context), this)

    init {
        this.layoutDirection = LayoutDirection.LTR
    }

    fun setSwordAnimating(isAnimating: Boolean) {
        if (isAnimating) {
            // Turning the sword on loads the packaged pk_sword animation, and turning it off
            // releases the player.
            binding.sword.loadSvga("svga/pk_sword.svga")
        } else {
            binding.sword.releaseSvga()
        }
    }

    fun setProgress(progress: Float) {
        val leftLayoutParams = binding.leftBar.layoutParams as LayoutParams
        // The weights sum to 1, e.g. 0.08 gives 0.08 left and 0.92 right.
        leftLayoutParams.horizontalWeight = progress

        val rightLayoutParams = binding.rightBar.layoutParams as LayoutParams
        rightLayoutParams.horizontalWeight = 1 - progress

        // Assigning the params back makes the view apply the new weights and lay out again.
        binding.leftBar.layoutParams = leftLayoutParams
    }
}
