/*
 * Second step of phone login. It reads the country and phone from intent extras and lets the user
 * log in with a password, switch to SMS login, reset the password, or use Facebook or Google. The
 * login button is enabled only for passwords of 6 to 16 characters. Password and third-party
 * outcomes both arrive through the same LoginEvent observer. onNewIntent reloads the extras and
 * clears the password field when the reset flag is true. Third-party button visibility and the
 * handling of login states follow the same rules as PhoneNumberActivity.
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
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.model.result.LoginEvent;
import com.lorbevia.mangostar.ui.MainActivity;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.util.ChannelUtil;
import com.lorbevia.mangostar.util.ClickGuard;
import com.lorbevia.mangostar.vm.LoginViewModel;

public class PhonePwdLoginActivity extends BaseActivity {

    private Country country;
    private String phone;
    /**
     * Filled from the "reset_password_completed" extra; only onNewIntent acts on it, by clearing
     * the password field.
     */
    private boolean resetPasswordCompleted;
    @BindView(R.id.input_ll)
    LinearLayoutCompat mInputLl;
    @BindView(R.id.pwd_edt)
    AppCompatEditText mPwdEdt;
    @BindView(R.id.show_pwd_cb)
    AppCompatCheckBox mShowPwdCb;
    @BindView(R.id.login_tv)
    AppCompatTextView mLoginTv;
    @BindView(R.id.third_login_root_ll)
    LinearLayoutCompat mThirdLoginRootLl;
    @BindView(R.id.facebook_iv)
    AppCompatImageView mFacebookIv;
    @BindView(R.id.google_iv)
    AppCompatImageView mGoogleIv;
    private LoginViewModel loginViewModel;

    public static Intent createIntent(Context context, Country country, String phone) {
        // A plain launch passes false, so no password clearing is requested.
        return createIntentWithReset(context, country, phone, false);
    }

    public static Intent createIntentWithReset(Context context, Country country,
                                               String phone, boolean resetPasswordCompleted) {
        Intent intent = new Intent(context, PhonePwdLoginActivity.class);
        // These keys must match the ones read in initViews and onNewIntent.
        intent.putExtra("country", country);
        intent.putExtra("phone", phone);
        intent.putExtra("reset_password_completed", resetPasswordCompleted);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_pwd_login;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Missing extras leave `country` and `phone` null and the flag false.
        if (intent != null) {
            country = intent.getParcelableExtra("country");
            phone = intent.getStringExtra("phone");
            resetPasswordCompleted = intent.getBooleanExtra("reset_password_completed", false);
        }
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        // Both loginWithPassword and the third-party logins report through this observer.
        loginViewModel.getLoginResult().observe(this, this::handleLoginEvent);
    }

    @Override
    protected void loadData() {
        updateThirdLoginVisibility();
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this);
        mPwdEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit re-enables the input area that a failed login disables.
                setInputEnabled(true);
                int length = editable.length();
                // Counts untrimmed characters: 5 keeps the button off, 6 through 16 turn it on,
                // and 17 turns it off again.
                mLoginTv.setEnabled(length >= 6 && length <= 16);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // No result-code filter here; every result is forwarded to the view model after the super
        // call.
        super.onActivityResult(requestCode, resultCode, data);
        loginViewModel.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.back_tv, R.id.show_pwd_cb,
            R.id.forget_tv, R.id.sms_login_tv,
            R.id.login_tv, R.id.facebook_iv,
            R.id.google_iv})
    void onClick(View v) {
        if (ClickGuard.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_tv:
                AnalyticsManager.getInstance().trackEvent(UiEvent.USER_LAND_RETRURN);
                finish();
                break;
            case R.id.show_pwd_cb:
                // The checkbox has already changed its checked state by the time the click reaches
                // this handler, so showPwdIfNeed reads the new state.
                showPwdIfNeed();
                break;
            case R.id.forget_tv:
                // The same country and phone are passed on, so the reset screen starts with this
                // number.
                startActivity(ForgetPwdActivity.newIntent(this, country, phone));
                AnalyticsManager.getInstance().trackEvent(UiEvent.USER_LAND_FORGET_PWD);
                break;
            case R.id.sms_login_tv:
                startActivity(PhoneSMSLoginActivity.createIntent(this, country, phone));
                AnalyticsManager.getInstance().trackEvent(UiEvent.USER_LAND_SMS_LOGIN);
                break;
            case R.id.login_tv:
                submitLogin();
                AnalyticsManager.getInstance().trackEvent(UiEvent.USER_LAND_LOGIN);
                break;
            case R.id.facebook_iv:
                showLoading();
                loginViewModel.loginWithFacebook(this);
                AnalyticsManager.getInstance().trackEvent(UiEvent.CHOOSE_LOAD_FACEBOOK);
                break;
            case R.id.google_iv:
                loginViewModel.loginWithGoogle(this);
                AnalyticsManager.getInstance().trackEvent(UiEvent.CHOOSE_LOAD_GOOGLE);
                break;
        }
    }

    /**
     * 切换密码是否可见状态
     */
    private void showPwdIfNeed() {
        // Checked shows the password in plain text; unchecked masks it again.
        if (mShowPwdCb.isChecked()) {
            //显示密码
            mPwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            //隐藏密码
            mPwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor after the last character once the display mode changes.
        mPwdEdt.setSelection(mPwdEdt.length());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            country = intent.getParcelableExtra("country");
            phone = intent.getStringExtra("phone");
            resetPasswordCompleted = intent.getBooleanExtra("reset_password_completed", false);
        }
        // The typed password is cleared only after a completed reset; otherwise it is kept.
        if (resetPasswordCompleted) {
            mPwdEdt.setText("");
        }
    }

    private void submitLogin() {
        // Loading stays on until a LoginEvent state dismisses it.
        showLoading();
        String pwd = mPwdEdt.getText().toString().trim();
        // Returns nothing; the outcome is delivered to handleLoginEvent through getLoginResult.
        loginViewModel.loginWithPassword(this, country.getCode(), phone, pwd);
    }

    /**
     * 设置输入区域是否可用
     *
     * @param enabled 是否可用
     */
    private void setInputEnabled(boolean enabled) {
        // Cleared by a failed login (state 2) and restored on the next password edit.
        mInputLl.setEnabled(enabled);
    }

    /**
     * 隐藏或显示第三方登录
     */
    private void updateThirdLoginVisibility() {
        // The same visibility rules as in PhoneNumberActivity: the "hw" channel or a missing
        // configuration leaves the layout unchanged, and Facebook wins when both flags are on.
        if (ChannelUtil.getChannel().equals("hw")) return;

        AppConfsRepo repo = new AppConfsRepo();
        AppConfs confs = repo.getConfs();
        if (confs == null) {
            return;
        }
        if (!confs.showFacebook() && !confs.showGoogle()) {
            mThirdLoginRootLl.setVisibility(View.GONE);
        } else {
            if (confs.showFacebook()) {
                mThirdLoginRootLl.setVisibility(View.VISIBLE);
                mFacebookIv.setVisibility(View.VISIBLE);
                mGoogleIv.setVisibility(View.GONE);
            } else if (confs.showGoogle()) {
                mThirdLoginRootLl.setVisibility(View.VISIBLE);
                mGoogleIv.setVisibility(View.VISIBLE);
                mFacebookIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the same state numbers as PhoneNumberActivity.handleLoginEvent; unlisted states are
     * ignored.
     */
    private void handleLoginEvent(LoginEvent event) {
        switch (event.getState()) {
            case 1: //登录成功
                dismissLoading();

                startActivity(MainActivity.createCheckinIntent(this, event.getLoginData(), true));
                // Finishing removes this screen, so back from the main screen does not return
                // here.
                finish();
                break;
            case 2: //登录失败
                // Disabled until the TextWatcher re-enables it on the next edit.
                setInputEnabled(false);
                showResult(event.getMessage(), false);
                break;
            case 3:
                showResultById(R.string.google_sign_in_failed, false);
                break;
            case 4:
                showResultById(R.string.google_sign_in_cancelled, false);
                break;
            case 5: //第三方登录成功，需填写个人信息
                dismissLoading();
                startActivity(FillProfileActivity.newIntentWithThirdPartInfo(this, event.getThirdPartInfo()));
                break;
            case 6: //该账号已注销
                dismissLoading();
                Cancellation cancellation = event.getCancellation();
                if (cancellation != null) {
                    ConfirmDialog confirmDialog = ConfirmDialog.newInstance(false);
                    // The cancellation's day value fills the placeholder of the warning text.
                    confirmDialog.setMessage(String.format(getString(R.string.the_account_will_be_cancel_if_you_do_nothing), cancellation.getDay()));
                    confirmDialog.setCancelText(getString(R.string.cancel));
                    confirmDialog.setOkText(getString(R.string.sign_in));
                    confirmDialog.setCancelClickListener(confirmDialog1 -> confirmDialog.dismissAllowingStateLoss());
                    confirmDialog.setOkClickListener(confirmDialog1 -> onCancelConfirmed(cancellation, confirmDialog, confirmDialog1));
                    confirmDialog.show(getSupportFragmentManager(), "cancellation_dialog");
                }
                break;
        }
    }

    private void handleLoginResult(ApiResult result) {
        // Shows the revoke outcome with its success flag; no navigation follows.
        showResult(result.getMessage(), result.isSuccess());
    }

    /**
     * 撤销账号注销
     */
    private void onCancelConfirmed(Cancellation cancellation, ConfirmDialog confirmDialog, View v) {
        // The dialog closes immediately; the revoke result arrives later in handleLoginResult.
        loginViewModel.revokeCancellation2(cancellation.getCancellationKey()).observe(this, this::handleLoginResult);
        confirmDialog.dismissAllowingStateLoss();
    }

}
