/*
 * Verifies a phone number by SMS before a password reset, and also offers Facebook and Google
 * sign-in. On start it requests a code for the country and phone passed in the intent, and a
 * one-minute timer locks the resend button after each successful send. Once the code view reports
 * a full-length code, the action button sends it for checking, and a successful check opens
 * SetPwdActivity. Login events from LoginViewModel arrive on getLoginResult and are handled by
 * handleLoginState. Activity results are forwarded to the same view model. Each SMS send, check or
 * revoke creates its own LiveData, observed for this activity's lifecycle.
 */
package com.lorbevia.mangostar.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.model.result.LoginEvent;
import com.lorbevia.mangostar.data.model.AppConfs;
import com.lorbevia.mangostar.data.model.Cancellation;
import com.lorbevia.mangostar.data.model.Country;
import com.lorbevia.mangostar.data.model.SMSCode;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.ui.MainActivity;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.ui.widget.VerifyCodeView;
import com.lorbevia.mangostar.util.AppExecutors;
import com.lorbevia.mangostar.util.ChannelUtil;
import com.lorbevia.mangostar.util.ClickGuard;
import com.lorbevia.mangostar.util.DebugUtils;
import com.lorbevia.mangostar.vm.LoginViewModel;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ForgetPwdActivity extends BaseActivity {

    /**
     * Code entry widget. Its listener stores each reported code in smsCode and enables mActionTv
     * only when the code reaches full length.
     */
    @BindView(R.id.sms_code_edt)
    VerifyCodeView mSMSCodeEdt;
    /**
     * Resend button. The countdown disables it and rewrites its label every second until the
     * minute ends.
     */
    @BindView(R.id.send_sms_tv)
    AppCompatTextView mSendSMSTv;
    @BindView(R.id.action_tv)
    AppCompatTextView mActionTv;
    /**
     * Row holding the Facebook and Google icons, shown or hidden by updateThirdLoginButtons from
     * the app configuration.
     */
    @BindView(R.id.third_party_ll)
    LinearLayoutCompat mThirdLoginRootLl;
    @BindView(R.id.facebook_iv)
    AppCompatImageView mFacebookIv;
    @BindView(R.id.google_iv)
    AppCompatImageView mGoogleIv;

    /**
     * Read from the launching intent in initViews and sent with every SMS request and check, so
     * both must be set before requestSmsCode runs.
     */
    private Country country;
    private String phone;
    /**
     * Last code reported by the code view. It stays null until the view reports input, and it is
     * also passed on to SetPwdActivity.
     */
    private String smsCode;

    private LoginViewModel viewModel;
    /**
     * Created in initViews and cancelled in onDestroy, so no tick touches views after the activity
     * is gone.
     */
    private CountDownTimer countDownTimer;

    /**
     * The extra keys "country" and "phone" must match the ones read in initViews. The country
     * travels as a Parcelable.
     */
    public static Intent newIntent(Context context, Country country, String phone) {
        Intent intent = new Intent(context, ForgetPwdActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("phone", phone);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        country = intent.getParcelableExtra("country");
        phone = intent.getStringExtra("phone");
        // Runs 60 s in total with 1 s ticks. Example: at 42,500 ms left, toSeconds truncates to
        // 42, which fills the label's format argument. Locale.ENGLISH keeps the digits ASCII
        // whatever the device locale.
        countDownTimer = new CountDownTimer(DateUtils.MINUTE_IN_MILLIS, DateUtils.SECOND_IN_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                String sendText = getResources().getString(R.string.resend_sms_code_s);
                mSendSMSTv.setText(String.format(Locale.ENGLISH, sendText
                        , TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)));
                // Re-applied on every tick. onFinish is the only place in this class that enables
                // the button again.
                mSendSMSTv.setEnabled(false);
            }

            @Override
            public void onFinish() {
                mSendSMSTv.setText(R.string.resend_sms_code);
                mSendSMSTv.setEnabled(true);
            }
        };
        // Scoped to this activity. The login-result observer lives as long as the activity and
        // feeds handleLoginState.
        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        viewModel.getLoginResult().observe(this, this::handleLoginState);
    }

    @Override
    protected void loadData() {
        updateThirdLoginButtons();
    }

    @Override
    protected void initListeners() {
        // Fills the @BindView fields and routes the clicks on the @OnClick ids to onClick.
        ButterKnife.bind(this);
        mSMSCodeEdt.setOnCodeInputListener(new VerifyCodeView.OnCodeInputListener() {
            @Override
            public void onCodeInput(String code, int maxLength) {
                smsCode = code;
                // Example: with maxLength 6, five digits leave the action disabled and the sixth
                // enables it. Deleting a digit reports a shorter code and disables it again.
                mActionTv.setEnabled(code.length() >= maxLength);
            }
        });

        // The first code is requested automatically, 300 ms after the listeners are set, without
        // any tap on the resend button.
        AppExecutors.getInstance().postMainDelayed(new Runnable() {
            @Override
            public void run() {
                requestSmsCode();
            }
        }, 300);

    }

    /**
     * Shows the loader and asks the view model to send a code. Each call observes a fresh
     * LiveData, and its result lands in onSmsSent.
     */
    private void requestSmsCode() {
        showLoading();
        LiveData<ApiResult<SMSCode>> liveData = viewModel.sendSms(country.getCode(), phone);
        liveData.observe(this, this::onSmsSent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        viewModel.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.back_iv, R.id.facebook_iv, R.id.google_iv, R.id.send_sms_tv, R.id.action_tv})
    void onClick(View view) {
        if (ClickGuard.isFastDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.back_iv:
                // finish() only schedules the close, so the analytics event after it is still
                // sent.
                finish();
                AnalyticsManager.getInstance().trackEvent(UiEvent.FORGET_PWD_RETURN);
                break;
            case R.id.facebook_iv:
                viewModel.loginWithFacebook(this);
                AnalyticsManager.getInstance().trackEvent(UiEvent.CHOOSE_LOAD_FACEBOOK);
                break;
            case R.id.google_iv:
                viewModel.loginWithGoogle(this);
                AnalyticsManager.getInstance().trackEvent(UiEvent.CHOOSE_LOAD_GOOGLE);
                break;
            // Manual resend. The countdown started in onSmsSent disables this button for a minute
            // after each successful send.
            case R.id.send_sms_tv:
                requestSmsCode();
                AnalyticsManager.getInstance().trackEvent(UiEvent.FORGET_PWD_SMS);
                break;
            case R.id.action_tv:
                submitVerifyCode();
                AnalyticsManager.getInstance().trackEvent(UiEvent.FORGET_PWD_NEXT);
                break;
        }
    }

    /**
     * Checks the entered code for the current country and phone. The answer arrives in
     * onSmsVerified.
     */
    private void submitVerifyCode() {
        showLoading();
        LiveData<ApiResult> liveData = viewModel.checkSms(country.getCode(), phone, smsCode);
        liveData.observe(this, this::onSmsVerified);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer update views after destruction.
        countDownTimer.cancel();
    }

    /**
     * On success, the loader is dismissed and SetPwdActivity opens with phone, country and the
     * verified code; this screen is not finished. On failure, the code view is marked invalid and
     * the server message is shown.
     */
    private void onSmsVerified(ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            startActivity(SetPwdActivity.createIntent(this, phone, country, smsCode, true));
        } else {
            mSMSCodeEdt.setCodeValid(false);
            showResult(result.getMessage(), false);
        }
    }

    /**
     * On success, the sent notice is shown and the one-minute lock starts. The timer is started
     * only here, so a failed request leaves the resend button usable.
     */
    private void onSmsSent(ApiResult result) {
        if (result.isSuccess()) {
            showResultById(R.string.verify_code_has_sent, true);
            countDownTimer.start();
            // Debug builds fill the code view with the code returned in the response, reading the
            // data as SMSCode.
            if (DebugUtils.isDebug()) {
                String code = ((SMSCode) result.getData()).getSMSCode();
                mSMSCodeEdt.setText(String.valueOf(code));
            }
        } else {
            showResult(result.getMessage(), false);
        }
    }

    /**
     * Maps event states to actions. State 1 opens the main check-in screen and finishes this one.
     * State 2 marks the code invalid and shows the message. States 3 and 4 show fixed notices.
     * State 5 opens profile completion with the third-party info. State 6 offers to revoke a
     * pending cancellation. Any other state does nothing.
     */
    private void handleLoginState(LoginEvent loginEvent) {
        switch (loginEvent.getState()) {
            case 1:
                dismissLoading();
                startActivity(MainActivity.createCheckinIntent(this, loginEvent.getLoginData(), true));
                finish();
                break;
            case 2:
                mSMSCodeEdt.setCodeValid(false);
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
                    // just closes the dialog, and OK starts the revoke request.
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
     * Sends the revoke request with the cancellation key and routes its result to
     * showVerifyResult. It closes the dialog at once, without waiting for the response.
     */
    private void observeCancellation(Cancellation cancellation, ConfirmDialog confirmDialog, View v) {
        LiveData<ApiResult> cancellationLiveData = viewModel.revokeCancellation2(cancellation.getCancellationKey());
        cancellationLiveData.observe(this, this::showVerifyResult);
        confirmDialog.dismissAllowingStateLoss();
    }

    /**
     * Shows the server message, styled as success or failure according to the result flag.
     */
    private void showVerifyResult(ApiResult apiResult) {
        showResult(apiResult.getMessage(), apiResult.isSuccess());
    }

    /**
     * Keeps the layout's default visibility in two cases: the "hw" channel and missing app
     * configuration.
     */
    private void updateThirdLoginButtons() {
        if (ChannelUtil.getChannel().equals("hw")) {
            return;
        }
        AppConfsRepo appConfsRepo = new AppConfsRepo();
        AppConfs appConfs = appConfsRepo.getConfs();
        if (appConfs == null) {
            return;
        }
        // At most one provider is shown, and Facebook wins. Example: showFacebook true and
        // showGoogle true shows the Facebook icon alone; false and true shows Google alone; both
        // false hides the whole row.
        if (!appConfs.showFacebook() && !appConfs.showGoogle()) {
            mThirdLoginRootLl.setVisibility(View.GONE);
        } else if (appConfs.showFacebook()) {
            mThirdLoginRootLl.setVisibility(View.VISIBLE);
            mFacebookIv.setVisibility(View.VISIBLE);
            mGoogleIv.setVisibility(View.GONE);
        } else if (appConfs.showGoogle()) {
            mThirdLoginRootLl.setVisibility(View.VISIBLE);
            mGoogleIv.setVisibility(View.VISIBLE);
            mFacebookIv.setVisibility(View.GONE);
        }
    }

}
