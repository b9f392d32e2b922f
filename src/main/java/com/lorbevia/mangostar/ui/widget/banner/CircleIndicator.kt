package com.lorbevia.mangostar.ui.widget.banner

import android.content.Context
import android.util.AttributeSet
import com.lorbevia.mangostar.util.DensityUtils
import com.youth.banner.indicator.CircleIndicator as BannerCircleIndicator

/**
 * The banners' page dots: the library's circle indicator with the app's look, white for the
 * page shown and translucent white for the others, 6 dp dots 6 dp apart.
 */
class CircleIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BannerCircleIndicator(context, attrs, defStyleAttr) {

    init {
        val dot = DensityUtils.dpToPx(6)
        indicatorConfig
            .setNormalColor(0x80FFFFFF.toInt())
            .setSelectedColor(0xFFFFFFFF.toInt())
            .setNormalWidth(dot)
            .setSelectedWidth(dot)
            .setIndicatorSpace(dot)
    }
}
