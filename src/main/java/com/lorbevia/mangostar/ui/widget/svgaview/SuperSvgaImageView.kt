/*
 * An SVGAImageView that reloads its animation whenever it is attached to a window. If loadingTag
 * is not empty, it passes that value to loadSvga, so a detached and reattached view loads its
 * content again.
 */
package com.lorbevia.mangostar.ui.widget.svgaview

import android.content.Context
import android.util.AttributeSet
import com.opensource.svgaplayer.SVGAImageView
import com.lorbevia.mangostar.loadSvga

@Suppress("ConstantConditionIf")
class SuperSvgaImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                   defStyle: Int = 0)
  : SVGAImageView(context, attrs, defStyle) {

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    val url = loadingTag
    if (!url.isNullOrEmpty()) {
      loadSvga(url)
    }
  }
}
