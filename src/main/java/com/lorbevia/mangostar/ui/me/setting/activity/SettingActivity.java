/*
 * Runs the settings screen. initViews reads the new-version flag and makes the view models,
 * initListeners binds the views with ButterKnife and fills the version and language rows, and
 * loadData does nothing. Each row tap reaches onViewClicked, which logs an analytics event for
 * every row except language and opens a screen or dialog. The version row runs a check whose
 * result may open VersionDialog. Confirming it calls onUpdateConfirmed, which restarts store
 * builds or downloads the package and reports progress in apkDownloadDialog. The two dialog fields
 * keep the dialogs that later listeners refer to.
 */
package com.lorbevia.mangostar.ui.me.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.Language;
import com.lorbevia.mangostar.data.model.VersionInfo;
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager;
import com.lorbevia.mangostar.data.repository.LanguageRepo;
import com.lorbevia.mangostar.loader.ApkDownloader;
import com.lorbevia.mangostar.loader.InstallPermissionChecker;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.login.activity.LoginActivity;
import com.lorbevia.mangostar.ui.version.ApkDownloadDialog;
import com.lorbevia.mangostar.ui.webview.DeleteAccountDialog;
import com.lorbevia.mangostar.ui.widget.CommListDialog;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.ui.widget.VersionDialog;
import com.lorbevia.mangostar.util.AppRestarter;
import com.lorbevia.mangostar.util.ChannelUtil;
import com.lorbevia.mangostar.vm.LoginViewModel;
import com.lorbevia.mangostar.vm.MiscViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置页面: blacklist, feedback, about, app language, version and update, account deletion and
 * logout. The Me page passes whether a newer version is known, which shows the red dot.
 */
public class SettingActivity extends BaseActivity {

    /**
     * Left package-private so SettingActivity_ViewBinding can assign these fields directly.
     */
    @BindView(R.id.setting_version_tv)
    AppCompatTextView mVersionTv;
    @BindView(R.id.setting_version_dot)
    View mVersionDot;
    @BindView(R.id.setting_language_tv)
    AppCompatTextView mLanguageTv;

    /**
     * Read once from the intent in initViews, and used only to show or hide the version dot.
     */
    private boolean hasNewVersion;
    private LoginViewModel loginViewModel;
    private MiscViewModel miscViewModel;
    /**
     * Kept in a field so the update listener can dismiss this dialog.
     */
    private VersionDialog versionDialog;
    /**
     * Kept in a field because the download callbacks update this dialog after onUpdateConfirmed
     * has returned.
     */
    private ApkDownloadDialog apkDownloadDialog;

    /**
     * The extra is read back in initViews, and an intent without it counts as false.
     */
    public static Intent createIntent(Context context, boolean hasNewVersion) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("has_new_version", hasNewVersion);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        hasNewVersion = getIntent().getBooleanExtra("has_new_version", false);
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        miscViewModel = new ViewModelProvider(this).get(MiscViewModel.class);
    }

    @Override
    protected void initListeners() {
        // The bound fields stay null until this call, so the lines below need it to run first.
        ButterKnife.bind(this);
        mVersionDot.setVisibility(hasNewVersion ? View.VISIBLE : View.GONE);
        mVersionTv.setText(getVersionName());
        Language language = LanguageRepo.getInstance(this).getSelectedLanguage();
        // No saved language, or one with an empty name, shows the system-language label.
        mLanguageTv.setText(language == null || TextUtils.isEmpty(language.getName()) ? getString(R.string.language_system) : language.getName());
    }

    @Override
    protected void loadData() {

    }

    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version row shows an empty string.
            return "";
        }
    }

    /**
     * Each id here needs a matching case below, and SettingActivity_ViewBinding wires the same ids
     * to this method.
     */
    @OnClick({R.id.title_back_iv, R.id.setting_blacklist_rl, R.id.setting_feedback_rl, R.id.setting_about_rl,
            R.id.setting_language_rl, R.id.setting_version_rl, R.id.setting_delete_account_rl, R.id.setting_logout_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                AnalyticsManager.getInstance().trackEvent(UiEvent.SETTING_RETURN);
                finish();
                break;
            case R.id.setting_blacklist_rl:
                AnalyticsManager.getInstance().trackEvent(UiEvent.SETTING_BLACKLIST);
                startActivity(new Intent(this, BlacklistActivity.class));
                break;
            case R.id.setting_feedback_rl:
                AnalyticsManager.getInstance().trackEvent(UiEvent.SETTING_FEEDBACK);
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.setting_about_rl:
                AnalyticsManager.getInstance().trackEvent(UiEvent.SETTING_ABOUT);
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.setting_language_rl:
                showLanguageDialog();
                break;
            case R.id.setting_version_rl:
                AnalyticsManager.getInstance().trackEvent(UiEvent.SETTING_VERSION);
                checkVersion();
                break;
            case R.id.setting_delete_account_rl:
                AnalyticsManager.getInstance().trackEvent(UiEvent.SETTING_DELETE_ACCOUNT);
                // The account-deletion page URL is the H5 base URL plus a fixed path, with the
                // app's H5 parameters added by PageRouter.
                String url = PageRouter.appendH5Params(BaseUrlManager.getH5BaseUrl() + "/modules/cancellation/index.html");
                DeleteAccountDialog.newInstance(url, true).show(getSupportFragmentManager(), "deleteAccountDialog");
                break;
            case R.id.setting_logout_tv:
                AnalyticsManager.getInstance().trackEvent(UiEvent.SETTING_LOGOUT);
                showLogoutDialog();
                break;
        }
    }

    /**
     * A picked language is saved and the app starts again, so every screen takes it.
     */
    private void showLanguageDialog() {
        List<Language> languages = LanguageRepo.getInstance(this).loadAll();
        List<String> names = new ArrayList<>();
        for (Language language : languages) {
            names.add(TextUtils.isEmpty(language.getName()) ? getString(R.string.language_system) : language.getName());
        }
        // Names were built in the same order as languages, so the tapped position indexes the
        // matching Language.
        CommListDialog dialog = new CommListDialog(this, (position, item) -> {
            LanguageRepo.getInstance(this).saveSelectedLanguage(languages.get(position));
            AppRestarter.restart(this);
        });
        dialog.showItems(names);
    }

    private void showLogoutDialog() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.setting_logout_confirm));
        dialog.setCancelClickListener(v -> {
            AnalyticsManager.getInstance().trackEvent(UiEvent.LOGOUT_CANCEL);
            dialog.dismissAllowingStateLoss();
        });
        dialog.setOkClickListener(v -> {
            AnalyticsManager.getInstance().trackEvent(UiEvent.LOGOUT_SUBMIT);
            dialog.dismissAllowingStateLoss();
            // The logout request is made before the login screen opens.
            loginViewModel.logout();
            // Opens in a new task that replaces every other screen.
            startActivity(LoginActivity.newIntent(this));
        });
        dialog.show(getSupportFragmentManager(), "logout_dialog");
    }

    private void checkVersion() {
        // The loading state ends in showResult on failure and in dismissLoading on success.
        showLoading();
        miscViewModel.getVersionInfo().observe(this, this::handleVersionResult);
    }

    private void handleVersionResult(ApiResult<VersionInfo> result) {
        if (!result.isSuccess()) {
            showResult(result.getMessage(), false);
            return;
        }
        dismissLoading();
        VersionInfo versionInfo = result.getData();
        // Missing data counts as no update, so the user is told the version is current.
        if (versionInfo == null || !versionInfo.isUpdate()) {
            showToast(getString(R.string.setting_version_latest));
            return;
        }
        versionDialog = VersionDialog.newInstance(versionInfo);
        // The listener keeps this versionInfo, so the download uses the URL and force flag from
        // this check.
        versionDialog.setOnUpdateListener(() -> onUpdateConfirmed(versionInfo));
        versionDialog.show(getSupportFragmentManager(), "versionDialog");
    }

    /**
     * Same steps as the update offered on the main screen: store builds restart, others download
     * the package once installing is allowed.
     */
    private void onUpdateConfirmed(VersionInfo versionInfo) {
        // The version dialog closes first on every path, including the early returns below.
        versionDialog.dismissAllowingStateLoss();
        if (ChannelUtil.isStoreChannel()) {
            AppRestarter.restart(this);
            return;
        }
        // If installing is not allowed, the method returns without any message.
        if (!InstallPermissionChecker.isAllowed(this)) {
            return;
        }
        // From Android O, installing needs this app's own unknown-sources permission. The system
        // page for it opens, and the user must confirm the update again afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
            startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName())));
            return;
        }
        // The force flag also decides, in onSuccess, whether the dialog closes after download.
        apkDownloadDialog = ApkDownloadDialog.newInstance(versionInfo.isForce());
        apkDownloadDialog.show(getSupportFragmentManager(), "apkDownloadDialog");
        try {
            new ApkDownloader().download(versionInfo.getDownloadUrl(), new ApkDownloader.DownloadListener() {
                @Override
                public void onProgress(int progress) {
                    // Callbacks can come after the dialog was dismissed or the screen closed.
                    // isAdded skips updates to a detached dialog.
                    if (apkDownloadDialog.isAdded()) {
                        apkDownloadDialog.showTipOne();
                        apkDownloadDialog.setProgress(progress);
                    }
                }

                @Override
                public void onSuccess() {
                    if (apkDownloadDialog.isAdded()) {
                        apkDownloadDialog.setProgress(100);
                        // A forced update leaves the dialog open at 100%, and any other update
                        // closes it.
                        if (!versionInfo.isForce()) {
                            apkDownloadDialog.dismissAllowingStateLoss();
                        }
                    }
                }

                @Override
                public void onFailed() {
                    if (apkDownloadDialog.isAdded()) {
                        apkDownloadDialog.showTipTwo();
                    }
                }

                @Override
                public void onPending() {
                    if (apkDownloadDialog.isAdded()) {
                        apkDownloadDialog.showTipThree();
                    }
                }

                @Override
                public void onPaused() {
                    if (apkDownloadDialog.isAdded()) {
                        apkDownloadDialog.showTipFour();
                    }
                }
            });
        } catch (Exception e) {
            // A failure to start the download shows the same tip as onFailed.
            if (apkDownloadDialog.isAdded()) {
                apkDownloadDialog.showTipTwo();
            }
        }
    }
}
