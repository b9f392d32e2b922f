/*
 * Sends WebView navigations whose URL starts with the mangolive scheme to the fragment's
 * jumpToUrl, tagged with LiveRouterFrom.entry_h5. All other URLs get the default WebViewClient
 * handling.
 */
package com.lorbevia.mangostar.ui.live.fragment.live

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lorbevia.mangostar.data.model.LiveRouterFrom

class UrlInterceptClient(private val fragment: BaseLiveRoomFragment) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        if (url.startsWith("mangolive://")) {
            fragment.jumpToUrl(url, LiveRouterFrom.entry_h5)
            // Returning true tells the WebView the load is handled, so it does not try to open the
            // custom scheme itself.
            return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }
}
