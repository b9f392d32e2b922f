package com.lorbevia.mangostar.ui.webview;

import android.net.Uri;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.ui.widget.FixedWebView;

/**
 * Shared set-up and tear-down of the app's web views: creating one inside a container, the
 * settings every H5 page needs, and releasing it with its views.
 */
public final class WebViewHelper {

    private WebViewHelper() {
    }

    /**
     * Builds a FixedWebView on the application context, so the view keeps no reference to the
     * hosting activity, and adds it to the container at the given index.
     */
    public static WebView create(ViewGroup container, int index) {
        WebView webView = new FixedWebView(MangoStarApplication.getInstance());
        attachWebView(container, webView, index);
        return webView;
    }

    /**
     * Adds the web view to the container at the given index, filling it.
     */
    public static void attachWebView(ViewGroup container, WebView webView, int index) {
        if (container == null || webView == null) {
            return;
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(webView, Math.min(index, container.getChildCount()), params);
    }

    /**
     * Settings for the H5 pages: JavaScript for the JsAndroid and JsBridge bridges, DOM storage,
     * pages laid out at their own width, media without a tap, and text at 100 %.
     */
    public static void initSettings(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setTextZoom(100);
    }

    /**
     * Stops a reused web view and empties its page and history before it loads another url.
     */
    public static void clear(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        webView.loadUrl("about:blank");
        webView.clearHistory();
    }

    /**
     * Stops loading, takes the web view out of its parent and destroys it. A null view is ignored.
     */
    public static void releaseWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        webView.setWebViewClient(null);
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * Whether the target url is on the first page's host, so it may load with the page's bridges.
     */
    public static boolean isSameHost(String firstUrl, String target) {
        String host = Uri.parse(target).getHost();
        return firstUrl != null && host != null && host.equalsIgnoreCase(Uri.parse(firstUrl).getHost());
    }
}
