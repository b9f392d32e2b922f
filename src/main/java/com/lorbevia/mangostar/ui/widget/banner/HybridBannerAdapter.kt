/*
 * Feeds a banner carousel with two kinds of pages: a centre-cropped image or an embedded web page.
 * The holder type is chosen from the ordinal of the item's type. onCreateHolder inflates one
 * layout per type, and onBindView sends each holder to bindImage or bindWebView. Web pages get a
 * JavaScript bridge, a download handler and a client from createWebViewClient. That client keeps
 * https links to the current page's host inside the banner, passes the app's own scheme to
 * PageRouter, and opens everything else in an outside activity.
 */
package com.lorbevia.mangostar.ui.widget.banner

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.LiveRouterFrom
import com.lorbevia.mangostar.databinding.ItemHybridBannerImageBinding
import com.lorbevia.mangostar.databinding.ItemHybridBannerWebViewBinding
import com.lorbevia.mangostar.loader.image.ImageLoader
import com.lorbevia.mangostar.ui.PageRouter
import com.lorbevia.mangostar.ui.js.JsAndroidBridge
import com.lorbevia.mangostar.ui.webview.DownloadHandler
import com.lorbevia.mangostar.ui.webview.WebViewHelper
import com.youth.banner.adapter.BannerAdapter

class HybridBannerAdapter(
    context: FragmentActivity,
    private val roomId: Long
) : BannerAdapter<HybridBannerItem, RecyclerView.ViewHolder>(null) {

    var activity: FragmentActivity = context
        private set

    /**
     * The enum ordinal is the view type, so onCreateHolder compares against the same ordinals and
     * both sides follow any reordering of the enum.
     */
    override fun getItemViewType(position: Int): Int = getRealData(position).type.ordinal

    /**
     * Only the two known ordinals produce a holder; any other view type returns null.
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        return when (viewType) {
            HybridBannerItem.HybridBannerType.HYBRID_BANNER_IMAGE.ordinal -> {
                val view = LayoutInflater.from(activity).inflate(R.layout.item_hybrid_banner_image, parent, false)
                ImageViewHolder(view)
            }
            HybridBannerItem.HybridBannerType.HYBRID_BANNER_WEB_VIEW.ordinal -> {
                val view = LayoutInflater.from(activity).inflate(R.layout.item_hybrid_banner_web_view, parent, false)
                WebViewViewHolder(view)
            }
            else -> null
        }
    }

    /**
     * A null item binds nothing, leaving the holder as it was.
     */
    override fun onBindView(holder: RecyclerView.ViewHolder, item: HybridBannerItem?, position: Int, size: Int) {
        if (item != null) {
            if (holder is ImageViewHolder) {
                bindImage(holder, item)
            } else if (holder is WebViewViewHolder) {
                bindWebView(holder, item)
            }
        }
    }

    private fun bindImage(holder: ImageViewHolder, item: HybridBannerItem) {
        ImageLoader.Builder(activity)
            .placeholder(R.drawable.bg_placeholder)
            .error(R.drawable.bg_placeholder)
            .centerCrop()
            .cornerRadius(8)
            .build()
            .loadImage(item.url, holder.getBinding()?.bannerImage)
    }

    private fun bindWebView(holder: WebViewViewHolder, item: HybridBannerItem) {
        val webView = holder.getBinding()?.bannerWebView
        // Runs before the settings and the load below, on a holder that may have been recycled
        // from another position.
        WebViewHelper.clear(webView)
        holder.getBinding()?.bannerWebView?.apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            this.isVerticalScrollBarEnabled = false
            setBackgroundColor(Color.TRANSPARENT)
            // Each bind attaches a new bridge and a new client. Page scripts reach the bridge
            // under the name "JsAndroid".
            addJavascriptInterface(JsAndroidBridge(context as FragmentActivity), "JsAndroid")
            webViewClient = createWebViewClient()
            setDownloadListener(DownloadHandler(context))
        }
        // A null url leaves the WebView configured but loads nothing. Only this starting URL gets
        // roomId appended; later same-host navigations load as given.
        item.url?.let { url ->
            val newUrl = PageRouter.appendH5ParamsWithTid(url, roomId)
            holder.getBinding()?.bannerWebView?.loadUrl(newUrl)
        }
    }

    class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var binding: ItemHybridBannerImageBinding = ItemHybridBannerImageBinding.bind(view)
        fun getBinding() = binding
    }

    class WebViewViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var binding: ItemHybridBannerWebViewBinding = ItemHybridBannerWebViewBinding.bind(view)
        fun getBinding() = binding
    }

    /**
     * Called once per web bind, so every bind installs a fresh client.
     */
    private fun createWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
            }

            /**
             * Cancelling the handler stops the load of any page whose certificate fails, rather
             * than continuing past the error.
             */
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)
                handler?.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                if (url != null) {
                    if (url.startsWith("mangolive://")) {
                        PageRouter.routeActivityUrlFrom(activity, url, LiveRouterFrom.entry_h5)
                    } else if (url.startsWith("https://") &&
                        Uri.parse(url).host == Uri.parse(view.url ?: "").host
                    ) {
                        view.loadUrl(url)
                    } else {
                        try {
                            val intent = Intent()
                            intent.action = Intent.ACTION_VIEW
                            intent.data = Uri.parse(url)
                            activity.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                return true
            }
        }
    }

}
