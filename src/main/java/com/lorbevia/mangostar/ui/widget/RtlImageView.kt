/*
 * Mirrors its image horizontally, by setting rotationY to 180, when the app's locale has a
 * right-to-left layout direction. The direction is read once at construction, so a later change of
 * locale does not flip an existing view.
 */
package com.lorbevia.mangostar.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.text.TextUtilsCompat
import com.lorbevia.mangostar.MangoStarApplication
import com.lorbevia.mangostar.util.LanguageUtil

/**
 * 支持Rtl的ImageView
 */
class RtlImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {
    init {
        // Skipped in the layout editor, where the locale lookup through the application instance
        // does not run.
        if (!isInEditMode) {
            val direction = LanguageUtil.getAppLocale(MangoStarApplication.getInstance())
                .let { TextUtilsCompat.getLayoutDirectionFromLocale(it) }
            if (direction == View.LAYOUT_DIRECTION_RTL) {
                rotationY = 180f
            }
        }
    }
}
