package com.lorbevia.mangostar.ui.widget.banner

/**
 * One page of the room banner: an image, or a web page shown in a WebView. The url is the image
 * or the page address.
 */
data class HybridBannerItem(val type: HybridBannerType, val url: String?) {

    enum class HybridBannerType {
        HYBRID_BANNER_IMAGE,
        HYBRID_BANNER_WEB_VIEW
    }
}
