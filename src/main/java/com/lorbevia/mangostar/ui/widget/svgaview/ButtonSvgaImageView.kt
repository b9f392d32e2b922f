package com.lorbevia.mangostar.ui.widget.svgaview

import android.content.Context
import android.util.AttributeSet
import com.opensource.svgaplayer.SVGAImageView
import com.lorbevia.mangostar.loadSvga
import com.lorbevia.mangostar.releaseSvga

/**
 * Button drawn by an SVGA animation (the home screen's task button): playUrl plays an animation
 * from a URL or an asset path, looping; reset stops it and clears the picture.
 */
class ButtonSvgaImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SVGAImageView(context, attrs, defStyle) {

    private var url: String? = null

    fun playUrl(url: String?) {
        this.url = url
        loadSvga(url)
    }

    fun reset() {
        url = null
        releaseSvga()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The animation stops when the view leaves the window; it plays again on return.
        val current = url
        if (!current.isNullOrEmpty()) {
            loadSvga(current)
        }
    }
}
