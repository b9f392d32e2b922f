/*
 * Declares the controls a caller uses to toggle or pause beauty processing and to set or clear a
 * filter, makeup sticker or effect parameters.
 */
package com.lorbevia.mangostar.beauty

import com.tt.beauty.entity.EffectParam
import com.tt.beauty.entity.Filter
import com.tt.beauty.entity.Sticker

interface BeautyControl {

    fun setBeautyEnabled(enabled: Boolean)

    fun clearFilter()

    fun setFilter(filter: Filter?)

    fun pauseBeauty()

    fun setMakeup(sticker: Sticker?)

    fun setBeautyParams(param: EffectParam?)

}
