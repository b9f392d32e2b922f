/*
 * Lets the user choose a country and enter a phone number, then sends them to the next login step.
 * A registered number goes to password login, and an unregistered one goes to sign-up after an SMS
 * is sent. Facebook and Google logins are also offered. On start, an IP lookup through
 * MiscViewModel presets the country. That result, or the country returned by the picker, goes to
 * SelectCountryViewModel, whose selected-country LiveData updates the `country` field and the flag
 * and code views. All login outcomes arrive through one LoginViewModel observer and lead to the
 * main screen, profile filling, or a dialog to revoke an account cancellation.
 */
package com.lorbevia.mangostar.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;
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
import com.lorbevia.mangostar.data.model.IpToCountry;
import com.lorbevia.mangostar.data.model.RegisterToken;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.model.result.LoginEvent;
import com.lorbevia.mangostar.network.api.request.ResultCode;
import com.lorbevia.mangostar.ui.MainActivity;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.util.ChannelUtil;
import com.lorbevia.mangostar.util.ClickGuard;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.LoginViewModel;
import com.lorbevia.mangostar.vm.MiscViewModel;
import com.lorbevia.mangostar.vm.SelectCountryViewModel;

public class PhoneNumberActivity extends BaseActivity {
    private Country country; //用户选中的国家
    @BindView(R.id.country_iv)
    AppCompatImageView mCountryIv;
    @BindView(R.id.country_code_tv)
    AppCompatTextView mCountryCodeTv;
    @BindView(R.id.phone_edt)
    AppCompatEditText mPhoneEdt;
    @BindView(R.id.action_tv)
    AppCompatTextView mActionTv;
    @BindView(R.id.third_login_root_ll)
    LinearLayoutCompat mThirdLoginRootLl;
    @BindView(R.id.facebook_iv)
    AppCompatImageView mFacebookIv;
    @BindView(R.id.google_iv)
    AppCompatImageView mGoogleIv;
    @BindView(R.id.input_ll)
    LinearLayoutCompat mInputLl;

    /**
     * Each view model is obtained with ViewModelProvider(this), so it is scoped to this activity
     * and survives configuration changes.
     */
    private MiscViewModel miscViewModel;
    private SelectCountryViewModel selectCountryViewModel;
    private LoginViewModel loginViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_number;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        miscViewModel = new ViewModelProvider(this).get(MiscViewModel.class);

        selectCountryViewModel = new ViewModelProvider(this).get(SelectCountryViewModel.class);
        // Registered once here, so every later selection, whether from the IP lookup or the
        // picker, reaches onCountrySelected and updates the field and views together.
        selectCountryViewModel.getSelectedCountry().observe(this, this::onCountrySelected);

        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        // One observer handles every login outcome, both password-based and the Facebook or Google
        // flows started from onClick.
        loginViewModel.getLoginResult().observe(this, this::handleLoginEvent);
    }

    @Override
    protected void loadData() {
        // Runs before the IP lookup, so the third-party buttons are settled while the loading
        // state is shown.
        updateThirdLoginVisibility();
        // 获取地理位置
        showLoading();
        miscViewModel.getIpToCountry().observe(this, res -> handleIpCountry(res));
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this);
        mPhoneEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit re-enables the input area that a failed login (state 2 in
                // handleLoginEvent) disables.
                setInputEnabled(true);
                // The raw length is checked without trimming, so a single space enables the button
                // even though submitPhone trims before sending.
                mActionTv.setEnabled(editable.length() > 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Forwarded before the RESULT_OK check, so the view model receives every result, including
        // non-OK ones.
        loginViewModel.onActivityResult(requestCode, resultCode, data);

        // A non-OK result stops here, so a cancelled country picker leaves the current selection
        // unchanged and skips the super call.
        if (resultCode != RESULT_OK) {
            return;
        }

        // 101 is the request code passed when opening SelectCountryActivity in onClick, so only
        // the picker's result is read here.
        if (requestCode == 101) {
            Country country = data.getParcelableExtra("country");
            // Going through the view model instead of assigning the field lets the observer from
            // initViews update both `country` and the views.
            selectCountryViewModel.setSelectedCountry(country);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.back_tv, R.id.country_tv,
            R.id.action_tv, R.id.facebook_iv, R.id.google_iv})
    void onClick(View v) {
        // Taps that ClickGuard reports as fast repeats are ignored, so one action is not started
        // twice.
        if (ClickGuard.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_tv:
                AnalyticsManager.getInstance().trackEvent(UiEvent.ACCOUNT_STATUS_RETURN);
                finish();
                break;
            case R.id.country_tv:
                // The chosen country comes back through onActivityResult under request code 101.
                startActivityForResult(SelectCountryActivity.createIntent(this, true), 101);
                AnalyticsManager.getInstance().trackEvent(UiEvent.CHOOSE_COUNTRY);
                break;
            case R.id.action_tv:
                // The submit event is tracked even when submitPhone returns early because no
                // country is set.
                submitPhone();
                AnalyticsManager.getInstance().trackEvent(UiEvent.ACCOUNT_STATUS_SUBMIT);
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
     * Routes the registration check: S_OK means the number is registered and opens password login;
     * F_NEED_REG stores the register token and requests an SMS; any other code shows the server
     * message.
     */
    private void handlePhoneCheckResult(ApiResult result) {
        ResultCode resultCode = result.getCode();
        if (resultCode == ResultCode.S_OK) {
            dismissLoading();
            // The phone is reread from the edit text when the result arrives, trimmed the same way
            // as in submitPhone.
            String phone = mPhoneEdt.getText().toString().trim();
            startActivity(PhonePwdLoginActivity.createIntent(this, country, phone));
        } else if (resultCode == ResultCode.F_NEED_REG) {
            // On F_NEED_REG the result data is cast to RegisterToken, and its token is kept in the
            // static RegisterToken.sToken for later steps.
            RegisterToken.sToken = ((RegisterToken) result.getData()).getRegisterToken();
            String phone = mPhoneEdt.getText().toString().trim();
            // Loading is not dismissed here; it continues through the SMS request until
            // handleRegisterCheck succeeds.
            requestRegister(phone);
        } else {
            showResult(result.getMessage(), false);
        }
    }

    private void submitPhone() {
        // `country` stays null until the IP lookup or the picker sets it, so submitting that early
        // only shows a toast.
        if (country == null) {
            ToastUtils.showShortToast(this, R.string.country_null);
            return;
        }
        showLoading();
        // Trimming drops surrounding spaces, for example " 123 " becomes "123".
        String phone = mPhoneEdt.getText().toString().trim();
        // Each submission observes the LiveData returned by that call, and the result goes to
        // handlePhoneCheckResult.
        loginViewModel.checkRegister2(country.getCode(), phone).observe(this, this::handlePhoneCheckResult);
    }

    private void onCountrySelected(Country country) {
        // Dismissing here ends the loading shown in loadData when the IP lookup results in a
        // selection.
        dismissLoading();
        this.country = country;
        updateCountryView();
    }

    private void updateCountryView() {
        // Needs a non-null country; both callers set it just before.
        mCountryIv.setImageResource(country.getFlag());
        mCountryCodeTv.setText(country.getCode());
    }

    /**
     * On success the IP's country name goes to selectCountryByName, and the selection comes back
     * through onCountrySelected. On failure the default country is assigned directly.
     */
    private void handleIpCountry(ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            IpToCountry ipToCountry = (IpToCountry) result.getData();
            // With no data, nothing is selected and `country` keeps its previous value.
            if (ipToCountry != null) {
                String countryName = ipToCountry.getCountry();
                selectCountryViewModel.selectCountryByName(countryName);
            }
        } else {
            showResult(result.getMessage(), false);
            // This fallback bypasses SelectCountryViewModel, so its selected-country LiveData is
            // not updated by it.
            country = selectCountryViewModel.getDefaultCountry();
            updateCountryView();
        }
    }

    /**
     * Called with the phone captured when the SMS was requested; on success that phone and the
     * current country open the sign-up screen.
     */
    private void handleRegisterCheck(String phone, ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            startActivity(SignUpActivity.createIntent(this, country, phone));
        } else {
            showResult(result.getMessage(), false);
        }
    }

    private void requestRegister(String phone) {
        // The lambda captures `phone`, so the sign-up screen gets the submitted number rather than
        // whatever is in the field later.
        loginViewModel.sendSms(country.getCode(), phone).observe(this, res -> handleRegisterCheck(phone, res));
    }

    /**
     * Dispatches on the numeric state carried by LoginEvent; states outside 1 to 6 are ignored.
     */
    private void handleLoginEvent(LoginEvent event) {
        switch (event.getState()) {
            case 1: //登录成功
                dismissLoading();

                startActivity(MainActivity.createCheckinIntent(this, event.getLoginData(), true));
                // Finishing removes this screen, so going back from the main screen does not
                // return to login.
                finish();
                break;
            case 2: //登录失败
                // The input area stays disabled until the next edit, when the TextWatcher
                // re-enables it.
                setInputEnabled(false);
                showResult(event.getMessage(), false);
                break;
            // States 3 and 4 report Google sign-in failure and cancellation through fixed string
            // resources.
            case 3:
                showResultById(R.string.google_sign_in_failed, false);
                break;
            case 4:
                showResultById(R.string.google_sign_in_cancelled, false);
                break;
            case 5: //第三方登录成功，需填写个人信息
                dismissLoading();
                // Unlike state 1, this screen is not finished, so it stays beneath the profile
                // screen.
                startActivity(FillProfileActivity.newIntentWithThirdPartInfo(this, event.getThirdPartInfo()));
                break;
            case 6: //该账号已注销
                dismissLoading();
                Cancellation cancellation = event.getCancellation();
                // A null cancellation only dismisses loading and shows no dialog.
                if (cancellation != null) {
                    ConfirmDialog confirmDialog = ConfirmDialog.newInstance(false);
                    // The cancellation's day value fills the placeholder in the format string.
                    confirmDialog.setMessage(String.format(getString(R.string.the_account_will_be_cancel_if_you_do_nothing), cancellation.getDay()));
                    confirmDialog.setCancelText(getString(R.string.cancel));
                    confirmDialog.setOkText(getString(R.string.sign_in));
                    confirmDialog.setCancelClickListener(confirmDialog1 -> confirmDialog.dismissAllowingStateLoss());
                    // The OK button, labelled sign in, revokes the cancellation through
                    // onCancelConfirmed.
                    confirmDialog.setOkClickListener(confirmDialog1 -> onCancelConfirmed(cancellation, confirmDialog, confirmDialog1));
                    confirmDialog.show(getSupportFragmentManager(), "cancellation_dialog");
                }
                break;
        }
    }

    /**
     * 撤销账号注销
     */
    private void onCancelConfirmed(Cancellation cancellation, ConfirmDialog confirmDialog, View v) {
        // The dialog closes at once; the revoke outcome arrives later in onCancelResult.
        // dismissAllowingStateLoss avoids an exception if the activity state has already been
        // saved.
        loginViewModel.revokeCancellation2(cancellation.getCancellationKey()).observe(this, this::onCancelResult);
        confirmDialog.dismissAllowingStateLoss();
    }

    private void onCancelResult(ApiResult result) {
        // Only shows the server message with its success flag; no navigation happens here.
        showResult(result.getMessage(), result.isSuccess());
    }


    /**
     * 隐藏或显示第三方登录
     */
    private void updateThirdLoginVisibility() {
        // For the "hw" channel the method returns before reading the configuration, leaving the
        // layout's own visibility.
        if (ChannelUtil.getChannel().equals("hw")) return;

        AppConfsRepo repo = new AppConfsRepo();
        AppConfs confs = repo.getConfs();
        // Without a configuration, the layout's default visibility is kept.
        if (confs == null) {
            return;
        }
        if (!confs.showFacebook() && !confs.showGoogle()) {
            mThirdLoginRootLl.setVisibility(View.GONE);
        } else {
            // At most one icon is shown: when both flags are true, the Facebook branch is taken
            // and the Google icon is hidden.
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

    private void setInputEnabled(boolean enabled) {
        // Sets the enabled state of the input container; a failed login clears it and the next
        // edit restores it.
        mInputLl.setEnabled(enabled);
    }
}
