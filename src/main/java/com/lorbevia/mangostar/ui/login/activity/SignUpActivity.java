/*
 * Second step of phone sign-up. The screen opens with a country and phone, treats a code as
 * already sent, and starts a 60-second resend countdown. The user types the code into
 * VerifyCodeView; next calls checkSms, and on success opens SetPwdActivity in sign-up mode with
 * that code. A resend calls sendSms and restarts the countdown. Facebook and Google sign-in run
 * through the same LoginViewModel, whose login LiveData feeds handleLoginEvent and which also
 * receives every activity result.
 */
package com.lorbevia.mangostar.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.AppConfs;
import com.lorbevia.mangostar.data.model.Cancellation;
import com.lorbevia.mangostar.data.model.Country;
import com.lorbevia.mangostar.data.model.SMSCode;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.model.result.LoginEvent;
import com.lorbevia.mangostar.ui.MainActivity;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.ui.widget.VerifyCodeView;
import com.lorbevia.mangostar.util.ChannelUtil;
import com.lorbevia.mangostar.util.ClickGuard;
import com.lorbevia.mangostar.util.DebugUtils;
import com.lorbevia.mangostar.vm.LoginViewModel;

import java.util.Locale;

public class SignUpActivity extends BaseActivity {

    @BindView(R.id.sms_code_edt)
    VerifyCodeView mSMSCodeEdt;
    @BindView(R.id.send_sms_tv)
    AppCompatTextView mSendSMSTv;
    @BindView(R.id.next_tv)
    AppCompatTextView mActionTv;

    @BindView(R.id.third_login_root)
    LinearLayoutCompat mThirdLoginRootLl;
    @BindView(R.id.facebook_iv)
    AppCompatImageView mFacebookIv;
    @BindView(R.id.google_iv)
    AppCompatImageView mGoogleIv;

    /**
     * Holds the last code reported by VerifyCodeView, or the one filled from the response in debug
     * builds. It is passed to checkSms and then on to SetPwdActivity.
     */
    private String smsCode;
    private Country country;
    private String phone;
    /**
     * Built in initViews, then started in initListeners and after each successful resend;
     * cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    private LoginViewModel viewModel;

    @OnClick({R.id.back_iv,
            R.id.send_sms_tv, R.id.next_tv,
            R.id.facebook_iv, R.id.google_iv})
    void onClick(View view) {
        // Returns early when ClickGuard.isFastDoubleClick reports true for this view; this check
        // sits on top of the binding's own debounce.
        if (ClickGuard.isFastDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.back_iv: {
                AnalyticsManager.getInstance().trackEvent(UiEvent.REGISTER_RETURN);
                finish();
                break;
            }
            case R.id.send_sms_tv: {
                requestSmsCode();
                AnalyticsManager.getInstance().trackEvent(UiEvent.REGISTER_GET_PIN);
                break;
            }
            case R.id.next_tv: {
                submitSignUp();
                AnalyticsManager.getInstance().trackEvent(UiEvent.REGISTER_NEXT);
                break;
            }
            case R.id.facebook_iv: {
                // Loading is shown here and dismissed in handleLoginEvent for states 1, 5 and 6.
                showLoading();
                viewModel.loginWithFacebook(this);
                AnalyticsManager.getInstance().trackEvent(UiEvent.CHOOSE_LOAD_FACEBOOK);
                break;
            }
            case R.id.google_iv: {
                viewModel.loginWithGoogle(this);
                AnalyticsManager.getInstance().trackEvent(UiEvent.CHOOSE_LOAD_GOOGLE);
                break;
            }
        }
    }

    private void requestSmsCode() {
        showLoading();
        // Uses the same country code and phone as the launch intent; the result comes back through
        // LiveData observed with this activity as owner.
        viewModel.sendSms(country.getCode(), phone)
                .observe(this, this::onSmsCodeResult);
    }

    private void onSmsCodeResult(ApiResult result) {
        if (result.isSuccess()) {
            showResultById(R.string.code_has_send, true);
            // Restarts the 60-second lockout on the resend button after every successful send.
            countDownTimer.start();
            // In debug builds the response data is cast to SMSCode and its code is copied into
            // smsCode and the input, so the field fills without the user typing it.
            if (DebugUtils.isDebug()) {
                SMSCode smsCode = (SMSCode) result.getData();
                this.smsCode = smsCode.getSMSCode();
                mSMSCodeEdt.setText(String.valueOf(this.smsCode));
            }
        } else {
            showResult(result.getMessage(), false);
        }
    }

    private void submitSignUp() {
        showLoading();
        // smsCode is the value last reported by the input listener; the next button becomes
        // enabled only once that value reaches full length.
        viewModel.checkSms(country.getCode(), phone, smsCode)
                .observe(this, this::onSignUpResult);
    }

    private void onSignUpResult(ApiResult result) {
        if (result.isSuccess()) {
            // On success the loading is dismissed and the user moves on to password entry with
            // resetPwd false.
            dismissLoading();
            startActivity(SetPwdActivity.createIntent(this, phone, country, smsCode, false));
        } else {
            showResult(result.getMessage(), false);
        }
    }

    /**
     * The keys "country" and "phone" must match what initViews reads.
     */
    public static Intent createIntent(Context context, Country country, String phoneNumber) {
        Intent intent = new Intent(context, SignUpActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("phone", phoneNumber);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_signup;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {

        Intent intent = getIntent();
        country = intent.getParcelableExtra("country");
        phone = intent.getStringExtra("phone");

        // 60 s countdown before another code can be requested
        countDownTimer = new CountDownTimer(60 * 1_000, 1_000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String format = getResources().getString(R.string.resend_again_hint);
                // Integer division truncates, e.g. 59 600 ms left shows 59. Locale.ENGLISH keeps
                // the number in ASCII digits whatever the device locale.
                String content = String.format(Locale.ENGLISH, format, millisUntilFinished / 1_000);
                mSendSMSTv.setText(content);
                mSendSMSTv.setEnabled(false);
            }

            @Override
            public void onFinish() {
                mSendSMSTv.setText(R.string.received_sms_hint);
                mSendSMSTv.setEnabled(true);
            }
        };

        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        // Observed with this activity as owner, so login events from the view model arrive only
        // while this screen is active.
        viewModel.getLoginResult().observe(this, this::handleLoginEvent);
    }

    private void handleLoginEvent(LoginEvent event) {
        // Any state outside 1 to 6 is ignored.
        switch (event.getState()) {
            case 1: { // logged in
                dismissLoading();
                startActivity(MainActivity.createCheckinIntent(this, event.getLoginData(), true));
                // Finishing removes this screen, so pressing back from the main screen does not
                // return to sign-up.
                finish();
                break;
            }
            case 2: { // failed
                showResult(event.getMessage(), false);
                break;
            }
            case 3: { // phone not registered
                // Marks the typed code as invalid in the input as well as showing the message.
                mSMSCodeEdt.setCodeValid(false);
                showResultById(R.string.phone_not_registered, false);
                break;
            }
            case 4: { // phone already registered
                showResultById(R.string.phone_has_already_registered, false);
                break;
            }
            case 5: { // profile still needs to be filled in
                dismissLoading();
                // Unlike state 1, this screen stays open behind the profile screen.
                startActivity(FillProfileActivity.newIntentWithThirdPartInfo(this, event.getThirdPartInfo()));
                break;
            }
            case 6: { // account is waiting for cancellation
                dismissLoading();
                Cancellation cancellation = event.getCancellation();
                // With no Cancellation payload the dialog is not shown; only the loading is
                // dismissed.
                if (cancellation != null) {
                    ConfirmDialog confirmDialog = ConfirmDialog.newInstance(false);
                    // The day count from the Cancellation is inserted into cancel_tip. Cancel only
                    // closes the dialog, while OK ("keep account") revokes the cancellation.
                    confirmDialog.setMessage(String.format(getString(R.string.cancel_tip), cancellation.getDay()));
                    confirmDialog.setCancelText(getString(R.string.cancel));
                    confirmDialog.setOkText(getString(R.string.keep_account));
                    confirmDialog.setCancelClickListener(view -> confirmDialog.dismissAllowingStateLoss());
                    confirmDialog.setOkClickListener(view -> onCancellationConfirmed(cancellation, confirmDialog, view));
                    confirmDialog.show(getSupportFragmentManager(), "cancellation_dialog");
                }
                break;
            }
        }
    }

    private void onCancellationConfirmed(Cancellation cancellation, ConfirmDialog confirmDialog, View view) {
        // The request uses the pending cancellation's key. The dialog closes at once, and the
        // result arrives later in onCancellationResult.
        viewModel.revokeCancellation2(cancellation.getCancellationKey())
                .observe(this, this::onCancellationResult);
        confirmDialog.dismissAllowingStateLoss();
    }

    private void onCancellationResult(ApiResult result) {
        // Shows the server message either way, flagged with the success result.
        showResult(result.getMessage(), result.isSuccess());
    }

    @Override
    protected void loadData() {
        updateThirdLoginVisibility();
    }

    private void updateThirdLoginVisibility() {
        // On the "hw" channel the third-party row keeps the visibility it has in the layout.
        if (!ChannelUtil.getChannel().equals("hw")) {
            AppConfs appConfs = new AppConfsRepo().getConfs();
            // Without stored confs the row's visibility is also left as laid out.
            if (appConfs == null) {
                return;
            }

            // Facebook takes precedence when both are enabled. showFacebook and showGoogle both
            // true show only the Facebook icon. Only showGoogle true shows only Google. Both false
            // hide the whole row.
            if (appConfs.showFacebook() || appConfs.showGoogle()) {
                if (appConfs.showFacebook()) {
                    mThirdLoginRootLl.setVisibility(View.VISIBLE);
                    mFacebookIv.setVisibility(View.VISIBLE);
                    mGoogleIv.setVisibility(View.GONE);
                } else if (appConfs.showGoogle()) {
                    mThirdLoginRootLl.setVisibility(View.VISIBLE);
                    mGoogleIv.setVisibility(View.VISIBLE);
                    mFacebookIv.setVisibility(View.GONE);
                }
            } else {
                mThirdLoginRootLl.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this);
        // Announces a sent code and starts the countdown at once, although no request is made
        // here.
        showToast(getString(R.string.code_has_send));
        countDownTimer.start();
        mSMSCodeEdt.setOnCodeInputListener(new VerifyCodeView.OnCodeInputListener() {
            @Override
            public void onCodeInput(String code, int numberOfCode) {
                smsCode = code;
                // E.g. if numberOfCode is 4, three digits keep next disabled and the fourth
                // enables it.
                mActionTv.setEnabled(code.length() >= numberOfCode);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first. Every result is then forwarded to the view model, which was given this
        // activity when the Facebook or Google sign-in started.
        viewModel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks so they do not touch views of a destroyed activity.
        countDownTimer.cancel();
    }
}
