/*
 * Shows the about screen and handles its three taps: two open web pages in WebViewActivity and the
 * back icon closes the screen, each logging an analytics event. The taps arrive through
 * ButterKnife, which bind(this) wires from the @OnClick annotation.
 */
package com.lorbevia.mangostar.ui.me.setting.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListeners() {
        // Binding here attaches the click handlers below; without it none of the three views
        // respond.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.title_back_iv, R.id.user_agreement_tv, R.id.contact_tv})
    public void onViewClicked(View view) {
        // Dispatch is by view id. Only the three ids listed in @OnClick can reach this method, so
        // the default branch does nothing.
        switch (view.getId()) {
            case R.id.contact_tv:
                // The page URL is the H5 base URL plus a fixed path, passed through
                // appendLocaleParams before it is handed to the web view.
                startActivity(WebViewActivity.newIntent(this,
                        PageRouter.appendLocaleParams(BaseUrlManager.getH5BaseUrl() + "/contact.html")));
                AnalyticsManager.getInstance().trackEvent(UiEvent.ABOUT_CONTACT);
                break;
            case R.id.user_agreement_tv:
                startActivity(WebViewActivity.newIntent(this,
                        PageRouter.appendLocaleParams(BaseUrlManager.getH5BaseUrl() + "/agreement.html")));
                AnalyticsManager.getInstance().trackEvent(UiEvent.ABOUT_USER_AGREMENT);
                break;
            case R.id.title_back_iv:
                AnalyticsManager.getInstance().trackEvent(UiEvent.ABOUT_RETURN);
                finish();
                break;
            default:
                break;
        }
    }
}
