/*
 * Lets a user bind a phone number, or change the bound one, through SMS verification. On load it
 * looks up the country from the IP address, shows the default country, then asks the country view
 * model to match the looked-up name. Later choices, from that match or from the picker screen,
 * arrive through the view model's live data into selectedCountry. The user requests a code, which
 * starts a one-minute resend countdown, and then submits. In bind mode the code is only verified
 * and everything is passed on to a password step; in modify mode the number is bound at once with
 * the password from the intent.
 */
package com.lorbevia.mangostar.ui.me.bindphone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.Country;
import com.lorbevia.mangostar.data.model.IpToCountry;
import com.lorbevia.mangostar.data.model.SMSCode;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.login.activity.SelectCountryActivity;
import com.lorbevia.mangostar.util.DebugUtils;
import com.lorbevia.mangostar.vm.LoginViewModel;
import com.lorbevia.mangostar.vm.MiscViewModel;
import com.lorbevia.mangostar.vm.SelectCountryViewModel;

import java.util.Locale;

public class BindPhoneActivity extends BaseActivity {
    @BindView(R.id.bind_phone_tv_title)
    AppCompatTextView bindPhoneTvTitle;
    @BindView(R.id.bind_phone_tv_country_code)
    AppCompatTextView bindPhoneTvCountryCode;
    @BindView(R.id.bind_phone_edt_phone)
    AppCompatEditText bindPhoneEdtPhone;
    @BindView(R.id.bind_phone_edt_sms_code)
    AppCompatEditText bindPhoneEdtSmsCode;
    @BindView(R.id.bind_phone_tv_send_sms)
    AppCompatTextView bindPhoneTvSendSms;
    @BindView(R.id.bind_phone_tv_action)
    AppCompatTextView bindPhoneTvAction;

    /**
     * Country whose code goes with every SMS and bind request. It is null until the IP lookup
     * answers, then set from the default, the IP match or the picker.
     */
    private Country selectedCountry;
    /**
     * Built in initViews, started on each successful send, and cancelled in onDestroy.
     */
    private CountDownTimer smsCountdownTimer;
    /**
     * From the "is_bind" extra, default false. When true, the code is verified and a password step
     * follows; when false, the number is bound directly with password.
     */
    private boolean isBindMode;
    /**
     * Taken from the "pwd" extra and sent only in modify mode.
     */
    private String password;
    private LoginViewModel loginViewModel;
    private MiscViewModel miscViewModel;
    private SelectCountryViewModel selectCountryViewModel;
    private Unbinder unbinder;

    /**
     * From the "host_certified" extra, default false, and only forwarded to the password step.
     */
    private boolean hostCertified;//whether host has been certified


    /**
     * After the code is verified, opens the password step with the country, the trimmed phone and
     * code, the fixed value 1 and hostCertified.
     */
    private void handleVerifyResult(ApiResult<Object> result) {
        if (result.isSuccess()) {
            dismissLoading();
            startActivity(BindPhoneSetPwdActivity.createIntent(this, selectedCountry, bindPhoneEdtPhone.getText().toString().trim(), bindPhoneEdtSmsCode.getText().toString().trim(), 1,hostCertified));
        } else {
            showResult(result.getMessage(), false);
        }
    }

    /**
     * Modify mode has finished: opens the success screen, passing false.
     */
    private void handleSubmitResult(ApiResult<Object> result) {
        if (result.isSuccess()) {
            dismissLoading();
            startActivity(BindPhoneSuccessActivity.createIntent(this, false));
        } else {
            showResult(result.getMessage(), false);
        }
    }

    /**
     * Starts the resend countdown only on success. In debug builds the returned code is filled in,
     * which through the text watcher also enables submit.
     */
    private void handleSmsSentResult(ApiResult<SMSCode> result) {
        if (result.isSuccess()) {
            showResultById(R.string.toast_send_sms_success, true);
            smsCountdownTimer.start();
            if (DebugUtils.isDebug()) {
                String code = result.getData().getSMSCode();
                bindPhoneEdtSmsCode.setText(String.valueOf(code));
            }
        } else {
            showResult(result.getMessage(), false);
        }
    }

    /**
     * @param pwd    password of the account to bind
     * @param isBind is in bind mode(if false then modify mode)
     */
    public static Intent createIntent(Context context, String pwd, boolean isBind) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("is_bind", isBind);
        intent.putExtra("pwd", pwd);
        return intent;
    }
    /**
     * Same as createIntent, but also sets "host_certified", which is carried on to the password
     * step.
     */
    public static Intent createIntentWithCert(Context context, String pwd, boolean isBind,boolean isAnchor) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("is_bind", isBind);
        intent.putExtra("pwd", pwd);
        intent.putExtra("host_certified",isAnchor);
        return intent;
    }

    /**
     * Needs selectedCountry to be set. Both branches trim the field text, and the observer runs
     * for each value the returned live data emits.
     */
    private void submitBinding() {
        showLoading();

        if (isBindMode) {
            loginViewModel.checkSms(selectedCountry.getCode(), bindPhoneEdtPhone.getText().toString().trim(), bindPhoneEdtSmsCode.getText().toString().trim()).observe(this, result -> {
                handleVerifyResult(result);
            });
        } else {
            loginViewModel.bindPhone2(selectedCountry.getCode(), bindPhoneEdtPhone.getText().toString().trim(), bindPhoneEdtSmsCode.getText().toString().trim(), password).observe(this, result -> {
                handleSubmitResult(result);
            });
        }

    }

    @OnClick({R.id.back, R.id.bind_phone_tv_action, R.id.bind_phone_tv_country_code, R.id.bind_phone_tv_send_sms})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bind_phone_tv_action:
                submitBinding();
                break;
            case R.id.bind_phone_tv_country_code:
                // The picker's answer comes back under request code 101 and is handled in
                // onActivityResult.
                startActivityForResult(SelectCountryActivity.createIntent(this, true), 101);
                AnalyticsManager.getInstance().trackEvent(UiEvent.CHOOSE_COUNTRY);
                break;
            case R.id.bind_phone_tv_send_sms:
                requestSmsCode();
                break;
        }
    }

    /**
     * Sends to the trimmed phone number under the selected country's code. The send button is
     * enabled only while the phone field is not empty.
     */
    private void requestSmsCode() {
        showLoading();
        loginViewModel.sendSms(selectedCountry.getCode(), bindPhoneEdtPhone.getText().toString().trim()).observe(this, result -> {
            handleSmsSentResult(result);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        isBindMode = getIntent().getBooleanExtra("is_bind", false);
        password = getIntent().getStringExtra("pwd");
        hostCertified = getIntent().getBooleanExtra("host_certified", false);
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        miscViewModel = new ViewModelProvider(this).get(MiscViewModel.class);
        selectCountryViewModel = new ViewModelProvider(this).get(SelectCountryViewModel.class);
        // Every later country choice, from the IP name match or from the picker, arrives here.
        selectCountryViewModel.getSelectedCountry().observe(this, country -> {
            onCountrySelected(country);
        });

        // Counts 60 000 ms in 1 000 ms steps. Each tick shows the whole seconds left (42 700 ms
        // shows 42) and keeps the button disabled; finishing restores the label and enables the
        // button again.
        smsCountdownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onFinish() {
                bindPhoneTvSendSms.setText(R.string.login_btn_send_sms);
                bindPhoneTvSendSms.setEnabled(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                String formatTxt = getResources().getString(R.string.login_btn_sent_sms);
                // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
                bindPhoneTvSendSms.setText(String.format(Locale.ENGLISH, formatTxt, millisUntilFinished / 1000));
                bindPhoneTvSendSms.setEnabled(false);
            }
        };
    }

    private void onCountrySelected(Country country) {
        // Also clears the loading that loadData showed, since a name match after the IP lookup
        // ends up here.
        dismissLoading();
        selectedCountry = country;
        bindPhoneTvCountryCode.setText(country.getCode());
    }

    @Override
    protected void loadData() {
        // Loading stays up until the lookup answers or a country is selected.
        showLoading();
        miscViewModel.getIpToCountry().observe(this, result -> {
            handleIpCountryResult(result);
        });
    }

    /**
     * On failure, the default country is used so there is still a code to send. A successful
     * lookup also starts from the default country, replaced once its country name is matched.
     */
    private void handleIpCountryResult(ApiResult<IpToCountry> result) {
        if (result.isSuccess()) {
            dismissLoading();
            IpToCountry ipToCountry = result.getData();
            selectedCountry = selectCountryViewModel.getDefaultCountry();
            bindPhoneTvCountryCode.setText(selectedCountry.getCode());
            if (ipToCountry != null) {
                String countryCode = ipToCountry.getCountry();
                // Any match is delivered through the selected-country live data to
                // onCountrySelected.
                selectCountryViewModel.selectCountryByName(countryCode);
            }
        } else {
            showResult(result.getMessage(), false);
            selectedCountry = selectCountryViewModel.getDefaultCountry();
            bindPhoneTvCountryCode.setText(selectedCountry.getCode());
        }
    }

    @Override
    protected void initListeners() {
        // The @BindView fields stay null until this bind runs, so the title and any other view
        // access must come after it.
        unbinder = ButterKnife.bind(this);
        if (isBindMode) {
            bindPhoneTvTitle.setText(getString(R.string.bind_phone_title_bind));
        } else {
            bindPhoneTvTitle.setText(getString(R.string.bind_phone_title_modify));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data keeps the current country.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 101:
                //更新选择的国家
                Country country = data.getParcelableExtra("country");
                // Routed through the view model so that onCountrySelected updates both the field
                // and the label.
                selectCountryViewModel.setSelectedCountry(country);
                break;
        }
    }

    @OnTextChanged(R.id.bind_phone_edt_sms_code)
    public void afterTextChangeCode(Editable s) {
        // Submit is enabled only when both the phone and the code are non-empty; for example,
        // clearing the code disables it even with a phone entered.
        if (!TextUtils.isEmpty(bindPhoneEdtPhone.getText()) && !TextUtils.isEmpty(s.toString())) {
            bindPhoneTvAction.setEnabled(true);
        } else {
            bindPhoneTvAction.setEnabled(false);
        }
    }

    @OnTextChanged(R.id.bind_phone_edt_phone)
    public void afterTextChangePhone(Editable s) {
        // An empty phone disables sending and leaves submit as it was. A non-empty phone enables
        // sending and recomputes submit from the code field.
        if (TextUtils.isEmpty(s.toString())) {
            bindPhoneTvSendSms.setEnabled(false);
        } else {
            bindPhoneTvSendSms.setEnabled(true);
            if (!TextUtils.isEmpty(bindPhoneEdtSmsCode.getText())) {
                bindPhoneTvAction.setEnabled(true);
            } else {
                bindPhoneTvAction.setEnabled(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before unbind, so no later tick writes to a view that unbind has
        // just released.
        smsCountdownTimer.cancel();
        unbinder.unbind();
        super.onDestroy();
    }
}
