/*
 * Shows a web page in a full-screen dialog fragment whose WebView loads the url given to
 * newInstance and exposes two JavaScript bridges to the page. The WebViewClient keeps pageLoading,
 * loadError and currentUrl up to date on each load. Those fields drive the error view, the refresh
 * action and the recharge callback run on resume. Links go one of three ways: app-scheme urls go
 * to PageRouter, web urls on the first page's host stay in the WebView, and every other url is
 * offered to outside apps.
 */
package com.lorbevia.mangostar.ui.webview;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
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
 * The back key is swallowed, so this dialog closes through the close button, which is shown only
 * in alpha mode, or through a direct dismiss call.
 */
public class DeleteAccountDialog extends BaseDialog {

    private static final String TAG = "DeleteAccountDialog";
    private static final String ARG_URL = "url";

    private static final String ARG_ALPHA = "alpha";

    /**
     * Read from the arguments in onCreate. When true, the close button is visible; otherwise the
     * close button is gone.
     */
    private boolean alphaMode;
    private WebView webView;
    private String url;

    private DialogWebviewBinding binding;

    /**
     * Starts true and is cleared by the first onPageFinished. It is never set back to true, so
     * after the first load onResume always runs the page's recharge callback.
     */
    private boolean pageLoading = true;
    /**
     * Set by onReceivedError and cleared by the next onPageFinished. This lets a failed load keep
     * its error view while a later good load hides it.
     */
    private boolean loadError;
    /**
     * Url of the most recently started page. reloadPage and the same-url check in
     * shouldOverrideUrlLoading both read it.
     */
    private String currentUrl;

    private void onCloseClick(View v) {
        dismissAllowingStateLoss();
    }

    /**
     * Stores the url and flag in the arguments bundle, so they are read back in onCreate even when
     * the fragment is re-created.
     */
    public static DeleteAccountDialog newInstance(String url, boolean alpha) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putBoolean(ARG_ALPHA, alpha);
        DeleteAccountDialog fragment = new DeleteAccountDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    private Dialog createDialog(View content) {
        Dialog dialog = new Dialog(getContext(), R.style.AppDefaultDialogTheme);
        dialog.setContentView(content);
        // Together with the key listener below, this keeps the dialog from closing on back or on
        // an outside touch.
        setCancelable(false);
        // Returning true for KEYCODE_BACK consumes both the down and the up event, so the back key
        // does nothing at all here.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    private WebViewClient createWebViewClient() {
        return new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoading = false;
                // A failed load leaves loadError true, so the else branch only resets the flag and
                // the error view stays up. After the user refreshes and the load succeeds, the
                // flag is false and the view is hidden.
                if (binding.errorView != null && binding.errorView.getVisibility() == View.VISIBLE && !loadError) {
                    binding.errorView.setVisibility(View.GONE);
                } else {
                    loadError = false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentUrl = url;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // ERROR_UNKNOWN is ignored, so that case neither sets loadError nor shows the
                // error view. Other codes show the localized message, the description and the code
                // in brackets.
                if (errorCode != ERROR_UNKNOWN) {
                    loadError = true;
                    binding.errorView.setTips(getString(R.string.web_load_error) + "\n" + description + "(" + errorCode + ")");
                    binding.errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Defers to WebViewClient's default handling of certificate errors.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true at the end means the WebView itself never loads this scheme;
                // PageRouter handles it instead.
                if (url.startsWith("mangolive://")) {
                    PageRouter.openUrlFrom(DeleteAccountDialog.this, url, LiveRouterFrom.entry_h5);
                } else if (url.startsWith("http") && WebViewHelper.isSameHost(DeleteAccountDialog.this.url, url)) {
                    // A request for the page already shown is reloaded explicitly. Any other web
                    // url on the first page's host opens in this WebView; other hosts go outside.
                    if (currentUrl != null && currentUrl.equals(url)) {
                        view.loadUrl(url);
                    } else {
                        // The default returns false, which lets the WebView load the url itself.
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                } else {//调用外部应用
                    // Any non-http url, or a web url on another host, is sent as a browsable VIEW
                    // intent. A missing handler or a malformed url is caught and only printed.
                    try {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        i.addCategory(Intent.CATEGORY_BROWSABLE);
                        i.setData(Uri.parse(url));
                        i.setComponent(null);
                        i.setSelector(null);
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        };
    }

    private void reloadPage(View view) {
        // Prefers the last started page over the initial url. If both are empty, nothing is
        // loaded.
        if (!TextUtils.isEmpty(currentUrl)) {
            webView.loadUrl(currentUrl);
        } else if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString(ARG_URL);
            alphaMode = args.getBoolean(ARG_ALPHA);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = DialogWebviewBinding.inflate(LayoutInflater.from(getActivity()));
        Dialog dialog = createDialog(binding.getRoot());

        binding.btnClose.setVisibility(alphaMode ? View.VISIBLE : View.GONE);
        binding.errorView.setOnRefreshListener(this::reloadPage);
        binding.btnClose.setOnClickListener(this::onCloseClick);

        // The WebView is created in code on the application instance and then added to the binding
        // root, so it is not inflated from the layout.
        webView = new FixedWebView(MangoStarApplication.getInstance());
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setVerticalScrollBarEnabled(false);
        WebViewHelper.attachWebView(binding.getRoot(), webView, 0);
        WebViewHelper.initSettings(webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The page reaches these objects as window.JsAndroid and window.JsBridge.
        webView.addJavascriptInterface(new JsAndroidBridge(getActivity()), "JsAndroid");
        webView.addJavascriptInterface(new DialogJsBridge(this), "JsBridge");
        webView.setWebViewClient(createWebViewClient());
        webView.setDownloadListener(new DownloadHandler(getContext()));
        webView.loadUrl(url);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // onPageFinished and onReceivedError read binding without a null check in places, so
        // callbacks that arrive after this point would meet a null binding.
        WebViewHelper.releaseWebView(webView);
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // once the page has loaded, let it run its recharge callback on return
        if (!pageLoading && webView != null) {
            webView.evaluateJavascript("javascript:window.rechargeCB()", value ->
                    LogUtil.debug(TAG, String.format("onReceiveValue:%s", value)));
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Adds the fragment with commitAllowingStateLoss, so a show after the host state is
            // saved does not throw. Any IllegalStateException from the transaction is logged and
            // the dialog is not shown.
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtil.error(TAG, e.getLocalizedMessage());
        }
    }

}
