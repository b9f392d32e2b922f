/*
 * Collects a new password in one of two modes read from the launch intent. In reset mode the
 * password is sent with the country code, phone and SMS code to LoginViewModel.setPassword, and
 * success opens PhonePwdLoginActivity. Otherwise no request is made here: the password and country
 * travel forward in the intent to FillProfileActivity. A text watcher enables the action button
 * only for trimmed lengths of 6 to 16, and the mode also picks the title, hint and button label.
 */
package com.lorbevia.mangostar.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.Country;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.vm.LoginViewModel;

public class SetPwdActivity extends BaseActivity {

    @BindView(R.id.set_pwd_tv)
    AppCompatTextView mTitleTv;

    @BindView(R.id.pwd_edt)
    AppCompatEditText mPwdEdt;

    @BindView(R.id.action_tv)
    AppCompatTextView mActionTv;

    @BindView(R.id.show_pwd_cb)
    AppCompatCheckBox mShowPwdCb;

    @BindView(R.id.register_ll)
    LinearLayoutCompat mInputLl;

    private LoginViewModel viewModel;
    /**
     * True when the screen resets an existing password. It is read from the "reset_pwd" extra and
     * is false when the extra is absent. It chooses both the submit path and which analytics
     * events are logged.
     */
    private boolean resetPwd;
    /**
     * if reset the password, phone is needed
     */
    private String phone;
    private Country country;
    /**
     * Code carried in from the launch intent; it is sent to the server only in reset mode.
     */
    private String smsCode;

    @OnClick({R.id.set_pwd_back_iv, R.id.show_pwd_cb, R.id.action_tv})
    void onClick(View view) {
        // All three clicks arrive here through the view binding. The back and action cases log a
        // reset or set-password event depending on resetPwd.
        switch (view.getId()) {
            case R.id.set_pwd_back_iv: {
                if (resetPwd) {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.RESET_PWD_RETURN);
                } else {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.SET_PASSWORD_RETURN);
                }
                finish();
                break;
            }
            case R.id.show_pwd_cb: {
                // Checked shows the typed characters; unchecked masks them again.
                if (mShowPwdCb.isChecked()) {
                    mPwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor after the last character once the display changes, e.g. 8 typed
                // characters put the selection at 8.
                mPwdEdt.setSelection(mPwdEdt.getText().length());
                break;
            }
            case R.id.action_tv: {
                // The event is logged right after the submit starts, so it is recorded whatever
                // the request's outcome.
                submitPassword();
                if (resetPwd) {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.RESET_PWD_NEXT);
                } else {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.SET_PASSWORD_NEXT);
                }
                break;
            }
        }
    }

    private void submitPassword() {
        // Trimmed, so leading and trailing spaces never become part of the password; the length
        // check in the watcher uses the same trim.
        String pwd = mPwdEdt.getText().toString().trim();
        if (resetPwd) {
            showLoading();
            // Precondition: country must have come in the intent, since its code is read here. The
            // result arrives through LiveData tied to this activity's lifecycle.
            viewModel.setPassword(country.getCode(), phone, smsCode, pwd)
                    .observe(this, this::onPasswordResult);
        } else {
            // In sign-up mode nothing is sent to the server from this screen.
            startActivity(FillProfileActivity.newIntentWithCountry(this, country, pwd));
        }
    }

    private void setInputEnabled(boolean enable) {
        // Only toggles the enabled state of the input container; the watcher sets it back to true
        // on the next edit.
        mInputLl.setEnabled(enable);
    }

    private void onPasswordResult(ApiResult result) {
        if (result.isSuccess()) {
            startActivity(PhonePwdLoginActivity.createIntentWithReset(this, country, phone, true));
        } else {
            // After a failed reset the container stays disabled until the text changes again.
            setInputEnabled(false);
            showResult(result.getMessage(), false);
        }
    }

    /**
     * These extra keys must match the ones initViews reads; resetPwd true selects the reset flow.
     */
    public static Intent createIntent(Context context, String phone, Country country, String smsCode, boolean resetPwd) {
        Intent intent = new Intent(context, SetPwdActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("country", country);
        intent.putExtra("sms_code", smsCode);
        intent.putExtra("reset_pwd", resetPwd);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_set_pwd;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        country = intent.getParcelableExtra("country");
        smsCode = intent.getStringExtra("sms_code");
        resetPwd = intent.getBooleanExtra("reset_pwd", false);

        // Scoped to this activity, so the same LoginViewModel instance survives configuration
        // changes.
        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListeners() {
        // Binding comes first because the listener setup below uses the bound views.
        ButterKnife.bind(this);
        mPwdEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setInputEnabled(true);
                int len = s.toString().trim().length();
                // E.g. "  abc123 " trims to 6 characters and enables the button, while 5 or 17
                // characters disable it.
                mActionTv.setEnabled(len >= 6 && len <= 16);
            }
        });

        // Reset mode shows the reset title and "confirm"; sign-up mode shows the welcome title and
        // "next".
        mTitleTv.setText(resetPwd ? R.string.set_pwd_title_reset : R.string.set_pwd_welcome_to);
        mPwdEdt.setHint(resetPwd ? R.string.set_pwd_title_reset : R.string.phone_rule);
        mActionTv.setText(resetPwd ? R.string.confirm : R.string.next);
    }
}
