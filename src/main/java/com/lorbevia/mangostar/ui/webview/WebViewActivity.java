package com.lorbevia.mangostar.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorbevia.mangostar.databinding.ActivityWebviewBinding;
import com.lorbevia.mangostar.ui.base.BaseActivity;

/**
 * Full-screen H5 page: a title bar over a WebViewFragment that loads the given url. Pages can hide
 * the title bar through JsAndroid.hideTitleBar, and ShareHelper reaches the page through
 * getWebView.
 */
public class WebViewActivity extends BaseActivity {

    private static final String EXTRA_URL = "web_url";
    private static final String EXTRA_TITLE = "web_title";
    private static final String TAG_FRAGMENT = "webViewFragment";

    private ActivityWebviewBinding binding;
    private String url;
    private String title;

    public static Intent newIntent(Context context, String url) {
        return newIntent(context, url, null);
    }

    /**
     * A null or empty title leaves the title bar empty.
     */
    public static Intent newIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra(EXTRA_URL);
            title = intent.getStringExtra(EXTRA_TITLE);
        }
        binding = ActivityWebviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.titleBar.setTitleText(TextUtils.isEmpty(title) ? "" : title);
        // A recreated activity gets its fragment back from the manager, so it is added only once.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(binding.webContainer.getId(), WebViewFragment.Companion.newInstance(url == null ? "" : url), TAG_FRAGMENT)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void initListeners() {
        binding.titleBar.getLeftIv().setOnClickListener(this::onBackClick);
    }

    @Override
    protected void loadData() {

    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Steps back through the page history first; the screen closes from the first page.
     */
    @Override
    public void onBackPressed() {
        WebView webView = getWebView();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called from the JavaScript bridge thread, so the change is posted to the main thread.
     */
    public void hideTitleBar() {
        runOnUiThread(() -> {
            if (binding != null) {
                binding.titleBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The web view the fragment shows, or null before the fragment has its view.
     */
    @Nullable
    public WebView getWebView() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT);
        if (fragment == null || fragment.getView() == null) {
            return null;
        }
        return findWebView(fragment.getView());
    }

    /**
     * The innermost web view: the page's web view sits inside the fragment's web view container.
     */
    private static WebView findWebView(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return view instanceof WebView ? (WebView) view : null;
    }
}
