/*
 * Runs SMS-code login for a country code and phone number passed in the Intent. initViews reads
 * the extras, prepares the one-minute resend timer and subscribes to LoginViewModel's login
 * result. initListeners binds the views, so the view fields are usable only from there on, and it
 * schedules the first code request. A successful send starts the timer; a complete code enables
 * the action button, whose press calls loginWithSms. The outcome returns through the observer set
 * in initViews to handleLoginEvent.
 */
package com.lorbevia.mangostar.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Cancellation;
import com.lorbevia.mangostar.data.model.Country;
import com.lorbevia.mangostar.data.model.SMSCode;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.model.result.LoginEvent;
import com.lorbevia.mangostar.ui.MainActivity;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.ui.widget.VerifyCodeView;
import com.lorbevia.mangostar.util.AppExecutors;
import com.lorbevia.mangostar.util.ClickGuard;
import com.lorbevia.mangostar.util.DebugUtils;
import com.lorbevia.mangostar.vm.LoginViewModel;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * SMS-code login for a registered number (from PhonePwdLoginActivity). A code is sent on entry and
 * can be resent after a one-minute lockout; once the code is complete, login runs through
 * LoginViewModel and its result is handled like the password login's.
 */
public class PhoneSMSLoginActivity extends BaseActivity {

    @BindView(R.id.phone_tv)
    AppCompatTextView mPhoneTv;
    @BindView(R.id.sms_code_edt)
    VerifyCodeView mSMSCodeEdt;
    @BindView(R.id.send_sms_tv)
    AppCompatTextView mSendSMSTv;
    @BindView(R.id.action_tv)
    AppCompatTextView mActionTv;

    private Country country;
    private String phone;
    /**
     * Latest text from the code input; null until the first input callback.
     */
    private String smsCode;

    private LoginViewModel viewModel;
    private CountDownTimer countDownTimer;

    public static Intent createIntent(Context context, Country country, String phone) {
        Intent intent = new Intent(context, PhoneSMSLoginActivity.class);
        // Both extras are needed: initListeners and every request call country.getCode() without a
        // null check.
        intent.putExtra("country", country);
        intent.putExtra("phone", phone);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_sms_login;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        country = intent.getParcelableExtra("country");
        phone = intent.getStringExtra("phone");
        // Counts down 60000 ms in 1000 ms steps; each tick shows whole seconds left, truncated, so
        // 42800 ms left reads 42, and keeps the resend button disabled until onFinish enables it
        // again.
        countDownTimer = new CountDownTimer(DateUtils.MINUTE_IN_MILLIS, DateUtils.SECOND_IN_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                mSendSMSTv.setText(String.format(Locale.ENGLISH, getString(R.string.resend_sms_code_s),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)));
                mSendSMSTv.setEnabled(false);
            }

            @Override
            public void onFinish() {
                mSendSMSTv.setText(R.string.resend_sms_code);
                mSendSMSTv.setEnabled(true);
            }
        };
        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        // Subscribed before any login, because loginWithSms returns nothing and its outcome
        // reaches this screen only through this observer.
        viewModel.getLoginResult().observe(this, this::handleLoginEvent);
    }

    @Override
    protected void initListeners() {
        // Views are bound here, after initViews; the timer's callbacks touch mSendSMSTv only once
        // the timer is started, which is after this point.
        ButterKnife.bind(this);
        mPhoneTv.setText(String.format(Locale.ENGLISH, "%s %s", country.getCode(), phone));
        // The action stays disabled until the input's length reaches maxLength, and deleting a
        // character disables it again.
        mActionTv.setEnabled(false);
        mSMSCodeEdt.setOnCodeInputListener((code, maxLength) -> {
            smsCode = code;
            mActionTv.setEnabled(code.length() >= maxLength);
        });
        // The first code is sent automatically shortly after the screen opens.
        AppExecutors.getInstance().postMainDelayed(this::requestSmsCode, 300);
    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.back_iv, R.id.send_sms_tv, R.id.action_tv, R.id.pwd_login_tv})
    void onClick(View view) {
        if (ClickGuard.isFastDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.back_iv:
            case R.id.pwd_login_tv:
                // The password login screen is still below this one.
                finish();
                break;
            case R.id.send_sms_tv:
                requestSmsCode();
                break;
            case R.id.action_tv:
                submitLogin();
                break;
        }
    }

    private void requestSmsCode() {
        showLoading();
        // onSmsSent starts the timer only on success, so a failed send does not begin the resend
        // lockout.
        viewModel.sendSms(country.getCode(), phone).observe(this, this::onSmsSent);
    }

    private void onSmsSent(ApiResult<SMSCode> result) {
        if (result.isSuccess()) {
            showResultById(R.string.verify_code_has_sent, true);
            countDownTimer.start();
            // Debug builds fill in the code from the response.
            if (DebugUtils.isDebug() && result.getData() != null) {
                mSMSCodeEdt.setText(String.valueOf(result.getData().getSMSCode()));
            }
        } else {
            showResult(result.getMessage(), false);
        }
    }

    private void submitLogin() {
        // The loading dialog is dismissed by handleLoginEvent.
        showLoading();
        // smsCode is full length here, since the action button is enabled only then.
        viewModel.loginWithSms(this, country.getCode(), phone, smsCode);
    }

    /**
     * Same status mapping as the password login: 1 success, 2 failure, 3 cancelled, 4 already
     * logging in, 5 profile to fill, 6 account pending cancellation.
     */
    private void handleLoginEvent(LoginEvent event) {
        // States 2 to 4 only show a message, and any other state is ignored.
        switch (event.getState()) {
            case 1:
                dismissLoading();
                startActivity(MainActivity.createCheckinIntent(this, event.getLoginData(), true));
                finish();
                break;
            case 2:
                // Marks the entered code invalid so the user sees which input was rejected.
                mSMSCodeEdt.setCodeValid(false);
                showResult(event.getMessage(), false);
                break;
            case 3:
                showResultById(R.string.login_cancelled, false);
                break;
            case 4:
                showResultById(R.string.already_logging_rules, false);
                break;
            case 5:
                dismissLoading();
                // This screen is not finished and stays under the profile screen.
                startActivity(FillProfileActivity.newIntentWithThirdPartInfo(this, event.getThirdPartInfo()));
                break;
            case 6:
                dismissLoading();
                Cancellation cancellation = event.getCancellation();
                // Without Cancellation data, state 6 only dismisses the loading dialog.
                if (cancellation != null) {
                    showCancellationDialog(cancellation);
                }
                break;
        }
    }

    private void showCancellationDialog(Cancellation cancellation) {
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(false);
        confirmDialog.setMessage(String.format(getString(R.string.cancellation_revoke_message), cancellation.getDay()));
        confirmDialog.setCancelText(getString(R.string.cancel));
        confirmDialog.setOkText(getString(R.string.revoke));
        // dismissAllowingStateLoss lets the dialog close even after the activity's state has been
        // saved.
        confirmDialog.setCancelClickListener(v -> confirmDialog.dismissAllowingStateLoss());
        confirmDialog.setOkClickListener(v -> {
            // The dialog closes right after the request is sent; the result appears later as a
            // message, with its success flag passed to showResult.
            viewModel.revokeCancellation2(cancellation.getCancellationKey())
                    .observe(this, result -> showResult(result.getMessage(), result.isSuccess()));
            confirmDialog.dismissAllowingStateLoss();
        });
        confirmDialog.show(getSupportFragmentManager(), "cancellation_dialog");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so the timer never updates the views of a destroyed activity.
        countDownTimer.cancel();
    }
}
