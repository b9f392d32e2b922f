/*
 * Shows a user's ID in one of two text views: text1 for a plain ID formatted with the uid string,
 * and text2 for a special ID drawn with its own background image and text color. Each setter turns
 * one view on and the other off, so the last call decides which one is shown.
 */
package com.lorbevia.mangostar.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.UserBase
import com.lorbevia.mangostar.databinding.ViewUidBinding
import com.lorbevia.mangostar.loader.image.ImageLoader
import java.util.Locale

class UidView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewUidBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Takes a Long, so it overloads View.setId(Int) and does not replace it; Locale.ENGLISH keeps
     * the digits Western Arabic in any locale.
     */
    fun setId(uid: Long) {
        binding.text1.visibility = VISIBLE
        binding.text2.visibility = GONE
        binding.text1.text = String.format(
            Locale.ENGLISH, context.getString(R.string.uid), uid
        )
    }

    fun setUid(userBase: UserBase) {
        val specialId = userBase.specialId
        // Falls back to the plain shortId when there is no special ID or its bgUrl is null or
        // empty.
        if (specialId != null && !specialId.bgUrl.isNullOrEmpty()) {
            binding.text1.visibility = GONE
            binding.text2.visibility = VISIBLE
            ImageLoader.Builder(context).build().loadBackground(specialId.bgUrl, binding.text2)
            binding.text2.text = specialId.code
            // Color.parseColor throws IllegalArgumentException if color is not a format it
            // accepts, such as #RRGGBB.
            binding.text2.setTextColor(Color.parseColor(specialId.color))
        } else {
            binding.text1.visibility = VISIBLE
            binding.text2.visibility = GONE
            binding.text1.text = String.format(
                Locale.ENGLISH, context.getString(R.string.uid), userBase.shortId
            )
        }

    }
}
