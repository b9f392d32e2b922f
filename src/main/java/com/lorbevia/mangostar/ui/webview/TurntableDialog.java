/*
 * Shows a full-screen web page dialog for one anchor. Its WebView loads the given url with two
 * JavaScript bridges and a WebViewClient that tracks the current url and load errors. That client
 * also splits links between PageRouter, this WebView and outside apps. While registered on the
 * default EventBus, the dialog listens for PayloadEvents and keeps only LIVE_TRANSFER_JS payloads
 * for its own anchor. It passes the WebStatus inside each of those to the page as a
 * receiveClientMessages call. On resume after the first load, the page's recharge callback is run.
 */
package com.lorbevia.mangostar.ui.webview;

import android.app.Dialog;
import android.content.DialogInterface;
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
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.im.payload.PayloadType;
import com.lorbevia.mangostar.data.im.payload.PayloadWrapper;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.data.model.WebStatus;
import com.lorbevia.mangostar.databinding.DialogTurntableBinding;
import com.lorbevia.mangostar.event.PayloadEvent;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.js.DialogJsBridge;
import com.lorbevia.mangostar.ui.js.JsAndroidBridge;
import com.lorbevia.mangostar.ui.widget.FixedWebView;
import com.lorbevia.mangostar.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The back key steps back through the WebView history and closes the dialog on the first page.
 */
public class TurntableDialog extends BaseDialog {

    private static final String TAG = "TurntableDialog";
    private static final String ARG_URL = "url";

    private static final String ARG_ANCHOR_UID = "anchor_uid";

    /**
     * Captured in onCreate and handed to PageRouter for app-scheme links.
     */
    private FragmentActivity activity;
    private WebView webView;
    private String url;

    private DialogTurntableBinding binding;


    private boolean pageLoading = true;
    private boolean loadError;
    private String currentUrl;

    /**
     * Compared against each payload's anchor uid, so only events for this anchor reach the page.
     */
    private long anchorUid;

    private void bindListeners() {
        binding.errorView.setOnRefreshListener(this::reloadPage);
    }

    /**
     * The url is loaded before the view is attached and before initSettings runs on it. Attaching
     * happens only when binding exists, which it does when onCreateDialog calls this method.
     */
    private void initWebView() {
        webView = new FixedWebView(MangoStarApplication.getInstance());
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setVerticalScrollBarEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.addJavascriptInterface(new JsAndroidBridge(getActivity()), "JsAndroid");
        webView.addJavascriptInterface(new DialogJsBridge(this), "JsBridge");
        webView.setWebViewClient(createWebViewClient());
        webView.setDownloadListener(new DownloadHandler(getContext()));
        webView.loadUrl(url);
        if (binding != null) {
            WebViewHelper.attachWebView(binding.webContainer, webView, 0);
        }
        WebViewHelper.initSettings(webView);
    }

    /**
     * Prefers the last started page over the initial url. If both are empty, nothing is reloaded.
     */
    private void reloadPage(View view) {
        if (!TextUtils.isEmpty(currentUrl)) {
            webView.loadUrl(currentUrl);
        } else if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public static TurntableDialog newInstance(String url, long anchorUid) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putLong(ARG_ANCHOR_UID, anchorUid);
        TurntableDialog fragment = new TurntableDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Embeds the status JSON as the literal argument of receiveClientMessages and ignores the
     * result. Nothing happens if no WebView exists.
     */
    private void sendStatusToJs(WebStatus status) {
        if (webView != null) {
            webView.evaluateJavascript("javascript:receiveClientMessages(" + status.getJsonData() + ")",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
        }
    }

    /**
     * Exact match on the anchor uid. An anchor uid of 0, the getLong default when the argument is
     * absent, matches only payloads that also carry 0.
     */
    private boolean isSameAnchor(PayloadWrapper payload) {
        return payload.getAnchorUid() == anchorUid;
    }

    private WebViewClient createWebViewClient() {
        return new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoading = false;
                // When a load fails, loadError stays true, so the flag is only reset and the error
                // view stays. A later good load hides the view.
                if (binding != null && binding.errorView.getVisibility() == View.VISIBLE && !loadError) {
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
                // ERROR_UNKNOWN is ignored. The error view is updated only while binding is still
                // set.
                if (errorCode != ERROR_UNKNOWN) {
                    loadError = true;
                    if (binding != null) {
                        binding.errorView.setTips(getString(R.string.web_load_error) + "\n" + description + "(" + errorCode + ")");
                        binding.errorView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Certificate errors get WebViewClient's default handling.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("mangolive://")) {
                    // Returning true below keeps the WebView from loading the app scheme. The
                    // router gets the activity, this dialog and the anchor uid.
                    PageRouter.routeUrlWithSource(activity, TurntableDialog.this, url, anchorUid, LiveRouterFrom.entry_h5);
                } else if (url.startsWith("http") && WebViewHelper.isSameHost(TurntableDialog.this.url, url)) {
                    // A request for the page already shown is reloaded explicitly. Any other web
                    // url on the initial page's host takes the default path and opens in this
                    // WebView. Web urls on other hosts are handed to an outside app below.
                    if (currentUrl != null && currentUrl.equals(url)) {
                        view.loadUrl(url);
                    } else {
                        // The default returns false, so the WebView loads urls on the same host
                        // itself.
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                } else {//调用外部应用
                    // Anything else goes out as a browsable VIEW intent. A failure to start it is
                    // printed and the link is dropped.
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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        // Registered for PayloadEvents before the arguments are read. The unregister call is in
        // onDestroyView.
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString(ARG_URL);
            anchorUid = args.getLong(ARG_ANCHOR_UID);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = DialogTurntableBinding.inflate(LayoutInflater.from(getActivity()));
        // R.style.WebFullScreenDialog together with the MATCH_PARENT layout below makes the dialog
        // fill the screen.
        Dialog dialog = new Dialog(getContext(), R.style.WebFullScreenDialog);
        dialog.setContentView(binding.getRoot());
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN makes one press move back a single step. The event is
                // consumed either way.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        dismissAllowingStateLoss();
                    }
                    return true;
                }
                return false;
            }
        });

        initWebView();
        bindListeners();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // Here super runs first, then the WebView is released and the bus is unregistered, and
        // binding is cleared last.
        super.onDestroyView();
        WebViewHelper.releaseWebView(webView);
        EventBus.getDefault().unregister(this);
        binding = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLiveMessageEvent(PayloadEvent event) {
        PayloadWrapper payload = event.getPayload();
        if (payload == null) {
            return;
        }
        // Payloads for another anchor are dropped.
        if (!isSameAnchor(payload)) {
            return;
        }
        if (payload.getPayloadType() == PayloadType.LIVE_TRANSFER_JS) {
            // A LIVE_TRANSFER_JS payload must carry a WebStatus, or this cast throws
            // ClassCastException. A null status sends nothing.
            WebStatus status = (WebStatus) payload.getPayload();
            if (status != null) {
                sendStatusToJs(status);
            }
        }
    }

    @Override
    public void onResume() {
        // Runs after super.onResume. Before the first onPageFinished, pageLoading is still true,
        // so nothing is sent to the page.
        super.onResume();
        // once the page has loaded, let it run its recharge callback on return
        if (!pageLoading && webView != null) {
            webView.evaluateJavascript("javascript:window.rechargeCB()", value ->
                    LogUtil.debug(TAG, String.format("onReceiveValue:%s", value)));
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment with commitAllowingStateLoss, so a show after state saving does not
        // throw. An IllegalStateException is logged and the dialog stays hidden.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtil.error(TAG, e.getLocalizedMessage());
        }
    }

}
