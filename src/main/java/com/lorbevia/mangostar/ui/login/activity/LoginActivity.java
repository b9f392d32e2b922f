/*
 * Sign-in entry screen with Facebook, Google, phone-number and "hw"-channel options, plus links to
 * a review page, the agreement and the privacy policy. When opened with logout info, loadData logs
 * out through the view model and shows that info's content in a dialog. Sign-in events arrive on
 * LoginViewModel's login LiveData. handleLoginState routes them to the main screen, to profile
 * completion, or to a revoke-cancellation dialog. onDestroy releases the URL manager and both API
 * service factories, then unbinds the ButterKnife views.
 */
package com.lorbevia.mangostar.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.opensource.svgaplayer.SVGAImageView;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.ServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.model.result.LoginEvent;
import com.lorbevia.mangostar.core.im.AppInitializer;
import com.lorbevia.mangostar.data.model.AppConfs;
import com.lorbevia.mangostar.data.model.Cancellation;
import com.lorbevia.mangostar.data.model.LogoutInfo;
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.ui.MainActivity;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.util.ChannelUtil;
import com.lorbevia.mangostar.util.ClickGuard;
import com.lorbevia.mangostar.util.StatusBarUtil;
import com.lorbevia.mangostar.vm.LoginViewModel;

import java.util.Locale;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.login_siv)
    SVGAImageView mLoginSiv;
    @BindView(R.id.facebook_tv)
    AppCompatTextView mFacebookTv;
    @BindView(R.id.google_tv)
    AppCompatTextView mGoogleTv;
    @BindView(R.id.gms_ll)
    LinearLayoutCompat mGmsLl;
    @BindView(R.id.phone_tv)
    AppCompatTextView mPhoneTv;
    @BindView(R.id.hms_ll)
    LinearLayoutCompat mHmsLl;
    @BindView(R.id.review_tv)
    AppCompatTextView mReviewTv;

    /**
     * Non-null only when newIntentWithInfo was given a value. It triggers the logout and the
     * dialog in loadData.
     */
    private LogoutInfo logoutInfo;
    private LoginViewModel viewModel;
    /**
     * Kept from ButterKnife.bind so onDestroy can unbind. It stays null if initListeners never
     * ran, and onDestroy checks for that.
     */
    private Unbinder unbinder;

    /**
     * Plain entry with no logout info, so loadData shows no dialog.
     */
    public static Intent newIntent(Context context) {
        return newIntentWithInfo(context, null);
    }

    public static Intent newIntentWithInfo(Context context, LogoutInfo logoutInfo) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("logout_info", logoutInfo);
        // NEW_TASK together with CLEAR_TASK removes every other activity in the task, leaving this
        // screen as the task's only entry.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {

        // Runs on every creation of this screen, before the view model is set up.
        AppInitializer.init();

        FirebaseCrashlytics.getInstance().setUserId("");

        Intent intent = getIntent();
        logoutInfo = intent.getParcelableExtra("logout_info");

        // Login events from the view model go to handleLoginState for as long as this activity
        // lives.
        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        viewModel.getLoginResult().observe(this, this::handleLoginState);
    }

    @Override
    protected void loadData() {
        updateLoginButtons();

        // Logs out through the view model first, then shows the content carried in the logout
        // info.
        if (logoutInfo != null) {
            viewModel.logout();
            showLogoutDialog();
        }
    }

    /**
     * One-button notice: cancel is hidden and OK only closes the dialog. It reads logoutInfo, so
     * it relies on the non-null check in loadData.
     */
    private void showLogoutDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setMessage(logoutInfo.getContent());
        confirmDialog.setCancelVisible(false);
        confirmDialog.setOkClickListener(v -> {
            confirmDialog.dismissAllowingStateLoss();
        });
        confirmDialog.show(getSupportFragmentManager(), "confirmDialog");
    }

    @Override
    protected void initListeners() {
        unbinder = ButterKnife.bind(this);

        // Uses the system locale, not the app's: the review link shows for language "in" or
        // country "ID".
        mReviewTv.setVisibility(isIndonesia() ? View.VISIBLE : View.GONE);
        // The "hw" channel shows the hms_ll group and hides gms_ll. Every other channel does the
        // reverse.
        if (ChannelUtil.getChannel().equals("hw")) {
            mGmsLl.setVisibility(View.GONE);
            mHmsLl.setVisibility(View.VISIBLE);
        } else {
            mGmsLl.setVisibility(View.VISIBLE);
            mHmsLl.setVisibility(View.GONE);
        }
    }

    private boolean isIndonesia() {
        // Java's Locale reports Indonesian under the legacy language code "in", which is why the
        // language check uses it.
        Locale locale = Resources.getSystem().getConfiguration().locale;
        return locale.getLanguage().equals("in") || locale.getCountry().equals("ID");
    }

    /**
     * Missing configuration leaves the layout defaults. Otherwise the Google and phone buttons are
     * shown or hidden independently, and the Facebook button is left as the layout has it.
     */
    private void updateLoginButtons() {
        AppConfsRepo appConfsRepo = new AppConfsRepo();
        AppConfs appConfs = appConfsRepo.getConfs();
        if (appConfs == null) {
            return;
        }
        mGoogleTv.setVisibility(appConfs.showGoogle() ? View.VISIBLE : View.GONE);
        mPhoneTv.setVisibility(appConfs.showPhone() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The view model receives the result before the base class, so Facebook or Google sign-ins
        // started from onClick get their activity results.
        viewModel.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.facebook_tv, R.id.google_tv, R.id.phone_tv, R.id.hms_ll, R.id.review_tv
            , R.id.agreement_tv, R.id.privacy_tv})
    void onClick(View view) {
        // ClickGuard drops clicks that come too soon after a previous one, before any navigation
        // or tracking.
        if (ClickGuard.isFastDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.facebook_tv:
                // Only the Facebook path shows the loader before starting. handleLoginState
                // dismisses it in states 1, 5 and 6.
                showLoading();
                viewModel.loginWithFacebook(this);
                AnalyticsManager.getInstance().trackEvent(UiEvent.CHOOSE_LOAD_FACEBOOK);
                break;
            case R.id.google_tv:
                viewModel.loginWithGoogle(this);
                AnalyticsManager.getInstance().trackEvent(UiEvent.CHOOSE_LOAD_GOOGLE);
                break;
            case R.id.phone_tv:
                startActivity(new Intent(this, PhoneNumberActivity.class));
                AnalyticsManager.getInstance().trackEvent(UiEvent.CHOOSE_LOAD_PHONE);
                break;
            case R.id.review_tv:
                startActivity(WebViewActivity.newIntent(this, "https://app.example/review.html"));
                break;
            case R.id.agreement_tv:
                // Builds the agreement and privacy pages from the H5 base URL plus a fixed path,
                // then adds locale parameters through PageRouter.
                startActivity(WebViewActivity.newIntent(this
                        , PageRouter.appendLocaleParams(BaseUrlManager.getH5BaseUrl() + "/agreement.html")));
                break;
            case R.id.privacy_tv:
                startActivity(WebViewActivity.newIntent(this
                        , PageRouter.appendLocaleParams(BaseUrlManager.getH5BaseUrl() + "/privacy.html")));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the base URL manager and both service factories every time this screen is
        // destroyed. Views are unbound before the base class teardown runs.
        BaseUrlManager.release();
        ApiServiceFactory.release();
        ServiceFactory.release();

        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroy();
    }

    @Override
    protected void setupStatusBar() {
        // Makes the status bar transparent; this override does not call the base class's setup.
        StatusBarUtil.setTransparent(this);
    }

    /**
     * State 1 opens the main check-in screen and finishes this one. State 2 only shows the
     * message. States 3 and 4 show fixed notices. State 5 opens profile completion with the
     * third-party info. State 6 offers to revoke a pending cancellation. Any other state does
     * nothing.
     */
    private void handleLoginState(LoginEvent loginEvent) {
        switch (loginEvent.getState()) {
            case 1:
                dismissLoading();
                startActivity(MainActivity.createCheckinIntent(this, loginEvent.getLoginData(), true));
                finish();
                break;
            case 2:
                showResult(loginEvent.getMessage(), false);
                break;
            case 3:
                showResultById(R.string.login_cancelled, false);
                break;
            case 4:
                showResultById(R.string.already_logging_rules, false);
                break;
            case 5:
                dismissLoading();
                startActivity(FillProfileActivity.newIntentWithThirdPartInfo(this, loginEvent.getThirdPartInfo()));
                break;
            case 6:
                dismissLoading();
                Cancellation cancellation = loginEvent.getCancellation();
                // A state-6 event without cancellation data only dismisses the loader.
                if (cancellation != null) {
                    ConfirmDialog confirmDialog = ConfirmDialog.newInstance(false);
                    // The cancellation's day value fills the message's format argument. Cancel
                    // only closes the dialog.
                    confirmDialog.setMessage(String.format(getString(R.string.cancellation_revoke_message), cancellation.getDay()));
                    confirmDialog.setCancelText(getString(R.string.cancel));
                    confirmDialog.setOkText(getString(R.string.revoke));
                    confirmDialog.setCancelClickListener(v -> confirmDialog.dismissAllowingStateLoss());
                    confirmDialog.setOkClickListener(v -> observeCancellation(cancellation, confirmDialog, v));
                    confirmDialog.show(getSupportFragmentManager(), "cancellation_dialog");
                }
                break;
        }
    }

    /**
     * Sends the revoke request with the cancellation key and closes the dialog at once. The
     * outcome arrives later in onCancellationResult.
     */
    private void observeCancellation(Cancellation cancellation, ConfirmDialog confirmDialog, View v) {
        LiveData<ApiResult> cancellationLiveData = viewModel.revokeCancellation2(cancellation.getCancellationKey());
        cancellationLiveData.observe(this, this::onCancellationResult);
        confirmDialog.dismissAllowingStateLoss();
    }

    /**
     * Shows the server message, styled as success or failure according to the result flag.
     */
    private void onCancellationResult(ApiResult apiResult) {
        showResult(apiResult.getMessage(), apiResult.isSuccess());
    }
}
