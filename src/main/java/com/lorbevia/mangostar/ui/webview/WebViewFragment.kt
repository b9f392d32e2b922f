package com.lorbevia.mangostar.ui.webview

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.LiveRouterFrom
import com.lorbevia.mangostar.databinding.FragmentWebviewBinding
import com.lorbevia.mangostar.ui.PageRouter
import com.lorbevia.mangostar.ui.base.BaseFragment
import com.lorbevia.mangostar.ui.js.JsAndroidBridge
import com.lorbevia.mangostar.util.LogUtil

class WebViewFragment : BaseFragment() {

    lateinit var binding: FragmentWebviewBinding
    private var webUrl: String? = null
    /**
     * Null until onPageStarted first fires, so the refresh listener and shouldOverrideUrlLoading
     * use it to tell whether any page has started yet.
     */
    var currentUrl: String? = null
    private var webView: WebView? = null
    var loading: Boolean = false
    /**
     * Set by onReceivedError; after onPageFinished it is false in every case.
     */
    var hasError: Boolean = false

    companion object {

        /**
         * Stores the URL under "web_url", the key restoreState reads back; with no arguments
         * webUrl stays null and initViews loads nothing.
         */
        fun newInstance(url: String): WebViewFragment {

            val bundle = Bundle()
            bundle.putString("web_url", url)

            val fragment = WebViewFragment()
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun getLayoutId(): Int
        = R.layout.fragment_webview

    override fun restoreState(savedInstanceState: Bundle?) {
        arguments?.run {
            webUrl = getString("web_url", "")
        }
    }

    override fun initViews(view: View) {
        binding = FragmentWebviewBinding.bind(view)


        // Reloads the last started page; only when no page has started does it fall back to the
        // URL from the arguments.
        binding.netErrorView.setOnRefreshListener {
            currentUrl?.let { url ->
                webView?.loadUrl(url)
            }
            if (currentUrl == null) webUrl?.let { url ->
                webView?.loadUrl(url)
            }
        }

        webView = WebViewHelper.create(binding.webViewContainer, 0)
        WebViewHelper.initSettings(webView)
        webView?.run {
            overScrollMode = View.OVER_SCROLL_NEVER
            isVerticalScrollBarEnabled = false
            setBackgroundColor(0)
            // Page scripts reach JsAndroidBridge through the global JsAndroid object.
            addJavascriptInterface(JsAndroidBridge(requireActivity()), "JsAndroid")
            webViewClient = createWebViewClient()
            setDownloadListener(DownloadHandler(context))
        }
        webUrl?.run {
            webView?.loadUrl(this)
        }
    }

    override fun initListeners() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        WebViewHelper.releaseWebView(webView)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume while loading is false; the callback only logs the value the script
        // returns.
        if (webView != null && !loading) {
            webView?.evaluateJavascript("javascript:window.rechargeCB()") {
                logJsResult(it);
            }
        }
    }

    private fun createWebViewClient(): WebViewClient {
        return object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                loading = false
                if (this@WebViewFragment.binding.netErrorView.visibility == View.VISIBLE && !hasError) {

                } else {
                    hasError = false
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                currentUrl = url
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                // ERROR_UNKNOWN is ignored. Any other code flags hasError and shows the localized
                // network message with the description and code, e.g. "description(-2)" on the
                // second line.
                if (errorCode != WebViewClient.ERROR_UNKNOWN) {
                    hasError = true
                    binding.netErrorView.run {
                        setTips("${context.getString(R.string.invalid_network)}\n$description($errorCode)")
                        visibility = View.VISIBLE
                    }
                }
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError?) {
                // The default implementation cancels the load
                super.onReceivedSslError(view, handler, error)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

                // The method returns true on every path, so the WebView never navigates on its
                // own. Each branch loads, routes or launches the URL itself.
                if (url.startsWith("mangolive://")) {
                    PageRouter.routeActivityUrlFrom(requireActivity(), url, LiveRouterFrom.entry_h5)
                } else if (url.startsWith("http")) {
                    // Before any page has started, the super call's result is dropped and true is
                    // still returned.
                    if (currentUrl != null) {
                        view.loadUrl(url)
                    } else {
                        super.shouldOverrideUrlLoading(view, url)
                    }
                } else {
                    // Other schemes such as tel: go to whatever app handles ACTION_VIEW. If no app
                    // handles it, the exception is caught and printed, and the WebView stays on
                    // its page.
                    try {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return true
            }
        }
    }

    /**
     * Logs the value returned by the rechargeCB evaluation, including "null" when the script
     * returns nothing.
     */
    private fun logJsResult(it: String?) {
        val log = String.format("onReceiveValue:%s", it)
        LogUtil.debug("WebViewFragment", log)
    }

}
