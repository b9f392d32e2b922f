/*
 * Sets the password that completes a phone binding. initViews reads the country, phone and SMS
 * code from the intent and gets the LoginViewModel. initListeners binds the views and attaches one
 * watcher to both password fields, and that watcher turns the action view on or off. A click on
 * the action view compares the two trimmed entries, then calls bindPhone2 and observes its result.
 * Success opens the success screen and closes this one. Failure leaves the user here to try again.
 */
package com.lorbevia.mangostar.ui.me.bindphone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Country;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.util.ClickGuard;
import com.lorbevia.mangostar.vm.LoginViewModel;

/**
 * Last step of binding a phone number: the number and its checked SMS code come from
 * BindPhoneActivity, the user sets a password (6 to 16 characters, typed twice) and the binding
 * is sent. On success BindPhoneSuccessActivity opens in bind mode. The "type" and
 * "host_certified" extras travel with the intent; this screen does not act on them.
 */
public class BindPhoneSetPwdActivity extends BaseActivity {

    @BindView(R.id.pwd_edt)
    AppCompatEditText mPwdEdt;
    @BindView(R.id.confirm_pwd_edt)
    AppCompatEditText mConfirmPwdEdt;
    @BindView(R.id.action_tv)
    AppCompatTextView mActionTv;

    /**
     * These three are filled only by initViews. submitBinding reads country.getCode() without a
     * null check, so the intent must carry a country.
     */
    private Country country;
    private String phone;
    private String smsCode;

    private LoginViewModel loginViewModel;

    /**
     * The extra keys must match the ones initViews reads, because a key that differs arrives as
     * null.
     */
    public static Intent createIntent(Context context, Country country, String phone, String smsCode,
                                      int type, boolean hostCertified) {
        Intent intent = new Intent(context, BindPhoneSetPwdActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("phone", phone);
        intent.putExtra("sms_code", smsCode);
        intent.putExtra("type", type);
        intent.putExtra("host_certified", hostCertified);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone_set_pwd;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        country = intent.getParcelableExtra("country");
        phone = intent.getStringExtra("phone");
        smsCode = intent.getStringExtra("sms_code");
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
    }

    @Override
    protected void initListeners() {
        // The @BindView fields stay null until this call, so nothing before it may touch them. The
        // action view starts disabled because both fields are still empty.
        ButterKnife.bind(this);
        mActionTv.setEnabled(false);
        // One watcher serves both fields. After any edit it checks both lengths again, whichever
        // field changed.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onPasswordChanged();
            }
        };
        mPwdEdt.addTextChangedListener(watcher);
        mConfirmPwdEdt.addTextChangedListener(watcher);
    }

    @Override
    protected void loadData() {

    }

    /**
     * Both fields must hold 6 to 16 characters before the button is enabled.
     */
    private void onPasswordChanged() {
        mActionTv.setEnabled(isValidLength(mPwdEdt.getText()) && isValidLength(mConfirmPwdEdt.getText()));
    }

    /**
     * The length is measured after trimming, so "  abcde  " counts as 5 and fails. A null text
     * counts as 0.
     */
    private static boolean isValidLength(Editable text) {
        int length = text == null ? 0 : text.toString().trim().length();
        return length >= 6 && length <= 16;
    }

    @OnClick({R.id.back_iv, R.id.action_tv})
    void onClick(View view) {
        // A click that ClickGuard reports as a fast double click is dropped, so one quick double
        // tap cannot start two bindings.
        if (ClickGuard.isFastDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.action_tv:
                submitBinding();
                break;
        }
    }

    private void submitBinding() {
        // Both entries are trimmed the same way as in the length check. A mismatch shows a toast,
        // sends no request and shows no loading.
        String pwd = mPwdEdt.getText() == null ? "" : mPwdEdt.getText().toString().trim();
        String confirm = mConfirmPwdEdt.getText() == null ? "" : mConfirmPwdEdt.getText().toString().trim();
        if (!pwd.equals(confirm)) {
            showToast(getString(R.string.pwd_not_match));
            return;
        }
        showLoading();
        // Same argument order as BindPhoneActivity's modify mode: region, phone, code, password.
        loginViewModel.bindPhone2(country.getCode(), phone, smsCode, pwd).observe(this, this::handleBindResult);
    }

    /**
     * On success, loading is dismissed before the screen changes. On failure, the server message
     * goes to showResult and this screen stays open for another try.
     */
    private void handleBindResult(ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            // true selects the bind wording on the success screen. finish removes this step, so
            // back from the success screen does not return here.
            startActivity(BindPhoneSuccessActivity.createIntent(this, true));
            finish();
        } else {
            showResult(result.getMessage(), false);
        }
    }
}
