/*
 * Hands custom-scheme links from a WebView to the fragment's live-room opener, tagged as an H5
 * entry, instead of letting the WebView navigate; every other URL gets the default handling.
 */
package com.lorbevia.mangostar.ui.audio.fragment

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lorbevia.mangostar.data.model.LiveRouterFrom

/**
 * 拦截 mangolive:// 跳转，直接在本地处理而非系统跳出。
 */
class LiveSchemeWebViewClient(
    private val fragment: AudioFragment2
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(
        view: WebView, request: WebResourceRequest
    ): Boolean {
        val url = request.url.toString()
        return if (url.startsWith("mangolive://")) {
            fragment.openLiveRoom(url, LiveRouterFrom.entry_h5)
            // Returning true stops the WebView from loading this URL itself.
            true
        } else super.shouldOverrideUrlLoading(view, request)
    }
}
