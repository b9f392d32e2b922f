/*
 * Reads its options from the arguments in onCreate, which runs before onCreateDialog, so the close
 * button and back behaviour follow them. onCreateDialog builds the content and a WebView by hand,
 * wires the page bridges, client and download handling, then loads the url. State shared with the
 * WebViewClient (currentUrl, pageLoading, loadError) drives the error view, retry, link handling
 * and the resume callback. onDestroyView releases the WebView and drops the binding, after which
 * those handlers skip their view work.
 */
package com.lorbevia.mangostar.ui.webview;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.databinding.DialogWebviewBinding;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.js.DialogJsBridge;
import com.lorbevia.mangostar.ui.js.JsAndroidBridge;
import com.lorbevia.mangostar.ui.widget.FixedWebView;
import com.lorbevia.mangostar.util.LogUtil;

/**
 * Full-screen transparent dialog over the current screen showing an H5 page (pop-ups, first
 * recharge, treasure chest, host centre, rules). The page draws its own card; the close button is
 * shown only when asked for. Back either steps through the page history first (goBackInPage) or
 * closes the dialog at once.
 */
public class WebViewDialog extends BaseDialog {

    private static final String TAG = "WebViewDialog";
    private static final String ARG_URL = "url";
    private static final String ARG_CLOSE_ICON = "close_icon";
    private static final String ARG_GO_BACK_IN_PAGE = "go_back_in_page";

    /**
     * Null after onDestroyView; the client's finish and error handlers check it before use.
     */
    private DialogWebviewBinding binding;
    private WebView webView;
    private String url;
    private boolean hasCloseIcon;
    private boolean goBackInPage;

    /**
     * Starts true, so onResume does nothing until the first page finishes; it is only ever set to
     * false.
     */
    private boolean pageLoading = true;
    /**
     * Set by onReceivedError and consumed by the next onPageFinished, so the error view survives
     * the finish callback of the load that failed.
     */
    private boolean loadError;
    /**
     * Url of the last started load, used by retry and by the same-url check in
     * shouldOverrideUrlLoading.
     */
    private String currentUrl;

    /**
     * Without goBackInPage, back closes the dialog directly.
     */
    public static WebViewDialog newInstance(String url, boolean hasCloseIcon) {
        return newInstance(url, hasCloseIcon, false);
    }

    public static WebViewDialog newInstance(String url, boolean hasCloseIcon, boolean goBackInPage) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putBoolean(ARG_CLOSE_ICON, hasCloseIcon);
        args.putBoolean(ARG_GO_BACK_IN_PAGE, goBackInPage);
        WebViewDialog dialog = new WebViewDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, url stays null and nothing is loaded, and both flags stay false.
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString(ARG_URL);
            hasCloseIcon = args.getBoolean(ARG_CLOSE_ICON);
            goBackInPage = args.getBoolean(ARG_GO_BACK_IN_PAGE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = DialogWebviewBinding.inflate(LayoutInflater.from(getActivity()));
        Dialog dialog = new Dialog(getContext(), R.style.AppDefaultDialogTheme);
        dialog.setContentView(binding.getRoot());
        // The window fills the screen, so the transparent page can lay out its own card over the
        // activity.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Every back key is consumed by onKey; all other keys pass through.
        dialog.setOnKeyListener((d, keyCode, event) -> onKey(keyCode, event));

        binding.btnClose.setVisibility(hasCloseIcon ? View.VISIBLE : View.GONE);
        binding.btnClose.setOnClickListener(this::onCloseClick);
        binding.errorView.setOnRefreshListener(this::reloadPage);

        // Built on the application context, so the WebView keeps no reference to the hosting
        // activity.
        webView = new FixedWebView(MangoStarApplication.getInstance());
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setVerticalScrollBarEnabled(false);
        // Index 0 makes the web view the root's first child, so the root's other views draw above
        // it.
        WebViewHelper.attachWebView(binding.getRoot(), webView, 0);
        WebViewHelper.initSettings(webView);
        // A transparent background lets the screen below show through wherever the page draws
        // nothing.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Pages reach these objects as window.JsAndroid and window.JsBridge.
        webView.addJavascriptInterface(new JsAndroidBridge(getActivity()), "JsAndroid");
        webView.addJavascriptInterface(new DialogJsBridge(this), "JsBridge");
        webView.setWebViewClient(createWebViewClient());
        webView.setDownloadListener(new DownloadHandler(getContext()));
        // With an empty url nothing loads, and retry also has nothing to load until a page has
        // started.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return dialog;
    }

    private boolean onKey(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Returning false leaves other keys to the dialog's default handling.
            return false;
        }
        // Acting only on ACTION_DOWN means one press steps back once.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (goBackInPage && webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                dismissAllowingStateLoss();
            }
        }
        // The back key's ACTION_UP is consumed too, so the dialog's default cancel never runs.
        return true;
    }

    private void onCloseClick(View view) {
        dismissAllowingStateLoss();
    }

    /**
     * Retries the last started page and falls back to the initial url.
     */
    private void reloadPage(View view) {
        // After a failure, currentUrl holds the page that failed, so retry repeats the last
        // navigation rather than the first page.
        if (!TextUtils.isEmpty(currentUrl)) {
            webView.loadUrl(currentUrl);
        } else if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private WebViewClient createWebViewClient() {
        return new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recorded as soon as a load starts, so retry and the same-url link check see it.
                currentUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Marks the page ready for the rechargeCB call in onResume.
                pageLoading = false;
                // A successful load after an earlier failure hides the error view again.
                if (binding != null && binding.errorView.getVisibility() == View.VISIBLE && !loadError) {
                    binding.errorView.setVisibility(View.GONE);
                } else {
                    // Reached when the view is hidden or this load failed. A failing load shows
                    // the error in onReceivedError, then its own finish lands here and only clears
                    // the flag, so the view stays up until a retry succeeds.
                    loadError = false;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // ERROR_UNKNOWN failures are ignored and leave no error view.
                if (errorCode != ERROR_UNKNOWN && binding != null) {
                    loadError = true;
                    // The tip shows the localized message, then the WebView's description with the
                    // code in brackets.
                    binding.errorView.setTips(getString(R.string.web_load_error) + "\n" + description + "(" + errorCode + ")");
                    binding.errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // App links go to the router; web links on the first page's host load here;
                // anything else goes to the app that handles it.
                if (url.startsWith("mangolive://")) {
                    // The router handles the link; the true returned below keeps the web view on
                    // its current page.
                    PageRouter.openUrlFrom(WebViewDialog.this, url, LiveRouterFrom.entry_h5);
                } else if (url.startsWith("http") && WebViewHelper.isSameHost(WebViewDialog.this.url, url)) {
                    // A link to the last started url is loaded again explicitly and returns true;
                    // any other same-host url returns the default false, so the WebView navigates
                    // itself.
                    if (currentUrl != null && currentUrl.equals(url)) {
                        view.loadUrl(url);
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                } else {
                    // Other schemes and hosts go to an outside app; if no app takes the intent,
                    // startActivity throws and the link is only logged.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.error(TAG, e.getMessage());
                    }
                }
                // True tells the WebView not to load the url itself.
                return true;
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once the page has loaded, let it run its recharge callback on return.
        if (!pageLoading && webView != null) {
            // The script's return value is only logged.
            webView.evaluateJavascript("javascript:window.rechargeCB()", value ->
                    LogUtil.debug(TAG, String.format("onReceiveValue:%s", value)));
        }
    }

    @Override
    public void onDestroyView() {
        // Afterwards webView and binding are null, so onResume and the client's handlers skip
        // their view work.
        WebViewHelper.releaseWebView(webView);
        webView = null;
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // Committing with state loss allowed keeps a show after the host saved its state from
            // throwing; any IllegalStateException still raised is logged, and the dialog is not
            // shown.
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtil.error(TAG, e.getLocalizedMessage());
        }
    }
}
