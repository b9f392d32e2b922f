/*
 * Loads the regular and medium font resources lazily on first access, using the application
 * instance as context; each lookup may yield null.
 */
package com.lorbevia.mangostar.util

import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.lorbevia.mangostar.MangoStarApplication
import com.lorbevia.mangostar.R

/**
 * Each typeface is resolved once and then cached by its lazy delegate.
 */
object FontProvider {

    // 主要字体
    val primaryFont: Typeface? by lazy { ResourcesCompat.getFont(MangoStarApplication.getInstance(), R.font.poppins_regular) }
    
    // 次要字体
    private val secondaryFont: Typeface? by lazy { ResourcesCompat.getFont(MangoStarApplication.getInstance(), R.font.poppins_medium) }
    
}
