/*
 * Collects the profile data for a new account (avatar, gender, birthday, country and an optional
 * invite code) and submits it as a registration. The screen is reached either with third-party
 * register info or with a country and password, and initViews reads these from the intent. Dialogs
 * and child screens feed values back into fields: a picked image goes to FileUploadViewModel and
 * its result sets avatarUrl, the country screen's result goes through SelectCountryViewModel, and
 * the date picker sets birthdayMillis. Submitting calls LoginViewModel, whose observed result can
 * open RecommendActivity, show an error, or offer to revoke a pending account cancellation.
 */
package com.lorbevia.mangostar.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.Cancellation;
import com.lorbevia.mangostar.data.model.Country;
import com.lorbevia.mangostar.data.model.Gender;
import com.lorbevia.mangostar.data.model.RegisterToken;
import com.lorbevia.mangostar.data.model.ThirdPartRegisterInfo;
import com.lorbevia.mangostar.data.repository.InviteRepo;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.model.result.LoginEvent;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.home.activity.RecommendActivity;
import com.lorbevia.mangostar.ui.login.dialog.DatePickerDialog;
import com.lorbevia.mangostar.ui.widget.ChoosePhotoDialog;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.util.ImageLoadHelper;
import com.lorbevia.mangostar.util.ImagePicker;
import com.lorbevia.mangostar.util.LogUtil;
import com.lorbevia.mangostar.util.TimeUtils;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.FileUploadViewModel;
import com.lorbevia.mangostar.vm.LoginViewModel;
import com.lorbevia.mangostar.vm.SelectCountryViewModel;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

public class FillProfileActivity extends BaseActivity {

    /**
     * Fields marked with BindView are assigned when ButterKnife.bind runs in initListeners, and
     * are set back to null by unbind in onDestroy.
     */
    @BindView(R.id.avatar_iv)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.gender_rg)
    RadioGroup mGenderRg;
    @BindView(R.id.birthday_tv)
    AppCompatTextView mBirthdayTv;
    @BindView(R.id.country_tv)
    AppCompatTextView mCountryTv;
    @BindView(R.id.country_iv)
    AppCompatImageView mCountryIv;
    @BindView(R.id.next_tv)
    AppCompatTextView mNextTv;
    @BindView(R.id.male_btn)
    RadioButton mMaleBtn;
    @BindView(R.id.female_btn)
    RadioButton mFemaleBtn;
    @BindView(R.id.invite_code_tv)
    AppCompatEditText mInviteCodeTv;

    /**
     * Created on first use and then reused, so its date listener is attached only once.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Birthday in milliseconds from TimeUtils. It starts at a fixed default set in initViews,
     * changes only when the picker gives an accepted date, and is the value register2 receives.
     */
    private long birthdayMillis;

    private LoginViewModel loginViewModel;
    /**
     * Null unless newIntentWithCountry passed it in. showCountry then falls back to the view
     * model's default, and a later selection overwrites it.
     */
    private Country country;
    /**
     * Only the phone path puts a password in the intent, so this is null after
     * newIntentWithThirdPartInfo.
     */
    private String password;
    private ImagePicker photoPicker;
    private FileUploadViewModel fileUploadViewModel;
    /**
     * Avatar address sent on register. It is preset from third-party info, replaced by each
     * successful upload, and left unchanged when an upload fails.
     */
    private String avatarUrl;
    private SelectCountryViewModel selectCountryViewModel;
    private ThirdPartRegisterInfo thirdPartInfo;
    private Unbinder unbinder;

    /**
     * The extra key must match the one initViews reads. No country is put in, so the form shows
     * the default country.
     */
    public static Intent newIntentWithThirdPartInfo(Context context, ThirdPartRegisterInfo thirdPartInfo) {
        Intent intent = new Intent(context, FillProfileActivity.class);
        intent.putExtra("third_part_register_info", thirdPartInfo);
        return intent;
    }

    /**
     * Opens the form for a phone sign-up; both keys must match the ones read in initViews.
     */
    public static Intent newIntentWithCountry(Context context, Country country, String password) {
        Intent intent = new Intent(context, FillProfileActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("pwd", password);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fill;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Every extra is read whichever factory built the intent; an extra that was never put in
        // comes back null.
        Intent intent = getIntent();
        country = intent.getParcelableExtra("country");
        password = intent.getStringExtra("pwd");
        thirdPartInfo = intent.getParcelableExtra("third_part_register_info");

        birthdayMillis = TimeUtils.parseDateTime("1990-01-01 00:00:00");

        photoPicker = new ImagePicker(this);
        // Both photo sources end here: a picked or captured file is uploaded at once, and a
        // failure only shows a toast.
        photoPicker.setCallback(new ImagePicker.ImagePickerCallback() {
            @Override
            public void onImagePicked(File image) {
                uploadAvatar(image);
            }

            @Override
            public void onPickFailed() {
                ToastUtils.showShortToast(FillProfileActivity.this, R.string.error_cant_open_camera);
            }
        });


        // The three view models report back through these observers, which are tied to this
        // activity's lifecycle, so upload, country and register outcomes are handled on the main
        // thread.
        fileUploadViewModel = new ViewModelProvider(this).get(FileUploadViewModel.class);
        fileUploadViewModel.getUploadResult().observe(this, result -> handleAvatarUploadResult(result));

        selectCountryViewModel = new ViewModelProvider(this).get(SelectCountryViewModel.class);
        selectCountryViewModel.getSelectedCountry().observe(this, country -> onCountrySelected(country));

        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        loginViewModel.getLoginResult().observe(this, event -> handleRegisterResult(event));
    }

    @Override
    protected void loadData() {
        // Fills the birthday and country views from their current values, then applies any
        // third-party data, which may overwrite avatarUrl.
        showBirthday();
        showCountry();
        fillThirdPartInfo();
    }

    @Override
    protected void initListeners() {
        // Binds the annotated views. mGenderRg and mInviteCodeTv are used right after this, so the
        // bind must come first.
        unbinder = ButterKnife.bind(this);
        mGenderRg.setOnCheckedChangeListener((group, checkedId) -> onGenderChanged(group, checkedId));
        // A stored invite code pre-fills the field; an empty or null code leaves it blank.
        String inviteCode = InviteRepo.getInstance().loadInviteCode();
        if (!TextUtils.isEmpty(inviteCode)) {
            mInviteCodeTv.setText(inviteCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker sees every result first, including cancelled ones, so it can handle its own
        // request codes.
        photoPicker.handleActivityResult(requestCode, resultCode, data);

        // A cancelled or failed child screen changes nothing here.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Matches the request code used when opening SelectCountryActivity. The chosen country
            // goes through the view model, so its observer updates the form.
            case 101:
                Country country = data.getParcelableExtra("country");
                selectCountryViewModel.setSelectedCountry(country);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the bound views and click listeners; this relies on initListeners having bound
        // them.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Every click from the five bound views arrives here. Each case runs its action first and then
     * logs its analytics event.
     */
    @OnClick({R.id.return_tv, R.id.country_select_ll, R.id.avatar_iv,
            R.id.birthday_tv, R.id.next_tv})
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.return_tv:
                finish();
                AnalyticsManager.getInstance().trackEvent(UiEvent.WRITE_INFORMATION_RETURN);
                break;
            case R.id.country_select_ll:
                startActivityForResult(new Intent(this, SelectCountryActivity.class), 101);
                AnalyticsManager.getInstance().trackEvent(UiEvent.CHOOSE_COUNTRY);
                break;
            case R.id.avatar_iv:
                showChoosePhotoDialog();
                AnalyticsManager.getInstance().trackEvent(UiEvent.WRITE_INFORMATION_SET_PORTRAIT);
                break;
            case R.id.birthday_tv:
                showDatePickerDialog();
                AnalyticsManager.getInstance().trackEvent(UiEvent.WRITE_INFORMATION_SET_BIRTHDAY);
                break;
            case R.id.next_tv:
                // This only starts the register call; the outcome arrives later in
                // handleRegisterResult.
                submitRegister();
                // The register token prefix tells which third party the sign-up came from
                if (!TextUtils.isEmpty(RegisterToken.sToken)) {
                    if (RegisterToken.sToken.startsWith("EXT:FB:")) {
                        AnalyticsManager.getInstance().trackEvent(UiEvent.REGISTER_BY_FACEBOOK);
                    } else if (RegisterToken.sToken.startsWith("EXT:GG:")) {
                        AnalyticsManager.getInstance().trackEvent(UiEvent.REGISTER_BY_GOOGLE);
                    } else if (RegisterToken.sToken.startsWith("EXT:HW:")) {
                        AnalyticsManager.getInstance().trackEvent(UiEvent.REGISTER_BY_HUAWEI);
                    } else {
                        AnalyticsManager.getInstance().trackEvent(UiEvent.REGISTER_BY_PHONE);
                    }
                }
                // Logged on every next click, after whichever sign-up source event applies. When
                // the token is empty, only this event is sent.
                AnalyticsManager.getInstance().trackEvent(UiEvent.WRITE_INFORMATION_NEXT);
                break;
            default:
                break;

        }
    }

    private void showDatePickerDialog() {
        if (datePickerDialog == null) {
            datePickerDialog = DatePickerDialog.newInstance();
            datePickerDialog.setOnDateChangedListener((view, year, month, dayOfMonth) -> onBirthdaySet(view, year, month, dayOfMonth));
        }
        int y = 0, m = 0, d = 0;
        try {
            // Seeds the picker from the shown text. showBirthday writes it as yyyy-MM-dd, so
            // splitting on '-' gives year, month and day, and a shown month of 05 reaches the
            // picker as 4. If parsing fails, any value not yet read stays 0, and the error is only
            // logged.
            String[] birthday = mBirthdayTv.getText().toString().trim().split("-");
            y = Integer.parseInt(birthday[0]);
            m = Integer.parseInt(birthday[1]);
            d = Integer.parseInt(birthday[2]);
        } catch (Exception e) {
            LogUtil.error("FillProfileActivity", e.getMessage());
        }
        // Skips showing when the dialog fragment is already attached, so the same instance is not
        // shown twice.
        if (!datePickerDialog.isAdded()) {
            datePickerDialog.setDay(d);
            // The picker's month is zero-based
            datePickerDialog.setMonth(m > 0 ? m - 1 : m);
            datePickerDialog.setYear(y);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            datePickerDialog.show(transaction, "datePickerDialog");
        }
    }

    /**
     * A new dialog is built on each tap, and each option closes it before starting the picker.
     */
    private void showChoosePhotoDialog() {
        ChoosePhotoDialog choosePhotoDialog = ChoosePhotoDialog.newInstance();
        choosePhotoDialog.setTakePhotoListener(v -> takePhoto(choosePhotoDialog, v));
        choosePhotoDialog.setAlbumListener(v -> pickPhotoFromAlbum(choosePhotoDialog, v));
        choosePhotoDialog.setCancelListener(v -> choosePhotoDialog.dismiss());
        choosePhotoDialog.show(getSupportFragmentManager(), "choosePhotoDialog");
    }

    private void takePhoto(ChoosePhotoDialog choosePhotoDialog, View v) {
        choosePhotoDialog.dismiss();
        photoPicker.takePhoto(true);
    }

    private void pickPhotoFromAlbum(ChoosePhotoDialog choosePhotoDialog, View v) {
        choosePhotoDialog.dismiss();
        photoPicker.pickFromAlbum(true);
    }

    private void onBirthdaySet(DatePicker view, int year, int month, int dayOfMonth) {
        // Age is the current year minus the birth year, so month and day play no part. A year 17
        // below the current one gives 17 and is refused; one 18 below is accepted even if the
        // birthday has not yet passed. A refused date leaves birthdayMillis and the shown text
        // unchanged.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int age = currentYear - year;
        if (age < 18) {
            showAgeLimitDialog();
        } else {
            // The picker's month is zero-based, so one is added. The parts are not zero-padded, so
            // month index 4 and day 9 become month 5 and day 9 with no leading zeros.
            String dateStr = year + "-" + (month + 1) + "-" + dayOfMonth + " 00:00:00";
            birthdayMillis = TimeUtils.parseDateTime(dateStr);
            showBirthday();
        }
    }

    private void showAgeLimitDialog() {
        // Only an OK button is shown, and it just closes the dialog.
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(true);
        confirmDialog.setMessage(getString(R.string.age_limit));
        confirmDialog.setCancelVisible(false);
        confirmDialog.setOkClickListener(v -> confirmDialog.dismissAllowingStateLoss());
        confirmDialog.show(getSupportFragmentManager(), "confirmDialog");
    }

    private void submitRegister() {
        // Stays empty when the field or its text is null; otherwise surrounding spaces are
        // trimmed.
        String invitationCode = "";
        if (mInviteCodeTv != null && mInviteCodeTv.getText() != null) {
            invitationCode = mInviteCodeTv.getText().toString().trim();
        }
        showLoading(false);
        String finalInvitationCode = invitationCode;
        // Gender is read from the radio group at submit time. avatarUrl may still be null if no
        // avatar was uploaded or provided.
        loginViewModel.register2(this, avatarUrl, getSelectedGender(),
                birthdayMillis, country, password, finalInvitationCode);
    }

    private void showBirthday() {
        String birthday = TimeUtils.formatDate(birthdayMillis, "yyyy-MM-dd");
        mBirthdayTv.setText(birthday);
    }

    private void showCountry() {
        // Falls back to the view model's default when no country was passed or selected. The flag
        // and name are read without a null check, so the default must be non-null.
        if (country == null) {
            country = selectCountryViewModel.getDefaultCountry();
        }
        mCountryIv.setImageResource(country.getFlag());
        mCountryTv.setText(country.getFullName());
    }

    private void onCountrySelected(Country country) {
        this.country = country;
        showCountry();
    }

    private void onGenderChanged(RadioGroup group, int checkedId) {
        // Reads the group's checked id rather than checkedId. Any id other than male_btn,
        // including -1 when nothing is checked, takes the female branch. The chosen button is
        // drawn fully opaque and the other dimmed.
        if (R.id.male_btn == group.getCheckedRadioButtonId()) {
            mMaleBtn.setAlpha(1);
            mFemaleBtn.setAlpha(0.3f);
            AnalyticsManager.getInstance().trackEvent(UiEvent.WRITE_INFORMATION_SET_GENDER_MALE);
        } else {
            mMaleBtn.setAlpha(0.3f);
            mFemaleBtn.setAlpha(1);
            AnalyticsManager.getInstance().trackEvent(UiEvent.WRITE_INFORMATION_SET_GENDER_FEMALE);
        }
    }

    private void uploadAvatar(File image) {
        // The loading indicator stays up until handleAvatarUploadResult runs.
        showLoading(R.string.uploading_avatar);
        fileUploadViewModel.uploadFromActivity(this, image);
    }

    private void handleAvatarUploadResult(ApiResult result) {
        // On success the data is cast to String and displayed. On failure an error message is
        // shown and avatarUrl keeps its earlier value.
        if (result.isSuccess()) {
            dismissLoading();
            avatarUrl = (String) result.getData();
            loadAvatar();
        } else {
            showResultById(R.string.upload_avatar_failed, false);
        }
    }

    private void loadAvatar() {
        ImageLoadHelper.Companion.getInstance().loadAvatar(this, avatarUrl, mAvatarIv);
    }

    private void handleRegisterResult(LoginEvent event) {
        // States are matched by number: 1 moves on to the next screen, 2 shows the server message,
        // 6 is handled below, and any other state only hides the loading indicator.
        switch (event.getState()) {
            case 1:
                // Success logs the sign-up events, then finishes this activity, so going back does
                // not return to this form.
                AnalyticsManager.getInstance().trackEvent(UiEvent.COMPLETE_REGISTERATION);
                AnalyticsManager.getInstance().logAppsFlyerEvent("af_complete_registration", new HashMap<>(), null);
                reportRegisterResult(true);
                dismissLoading();
                startActivity(RecommendActivity.createIntent(this, event.getLoginData()));
                finish();
                break;
            case 2:
                reportRegisterResult(false);
                showResult(event.getMessage(), false);
                break;
            case 6:
                // The account is pending cancellation; offer to revoke it
                dismissLoading();
                Cancellation cancellation = event.getCancellation();
                // With no cancellation data, the loading indicator is gone and no dialog appears.
                if (cancellation != null) {
                    ConfirmDialog confirmDialog = ConfirmDialog.newInstance(false);
                    // The message template is filled with the cancellation's day count.
                    confirmDialog.setMessage(String.format(getString(R.string.disabled_account_logoff), cancellation.getDay()));
                    confirmDialog.setCancelText(getString(R.string.go_back));
                    confirmDialog.setOkText(getString(R.string.im_sure));
                    confirmDialog.setCancelClickListener(v -> confirmDialog.dismissAllowingStateLoss());
                    confirmDialog.setOkClickListener(v -> confirmCancellation(cancellation, confirmDialog, v));
                    confirmDialog.show(getSupportFragmentManager(), "cancellation_dialog");
                }
                break;
            default:
                dismissLoading();
                break;
        }
    }

    private void reportRegisterResult(boolean success) {
        // Sends the success or failure counterpart of the source event chosen in onViewClick,
        // using the same token prefixes. Nothing is sent when the token is empty.
        if (!TextUtils.isEmpty(RegisterToken.sToken)) {
            if (RegisterToken.sToken.startsWith("EXT:FB:")) {
                if (success) {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.REGISTER_BY_FACEBOOK_SUCCESS);
                } else {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.REGISTER_BY_FACEBOOK_FAIL);
                }
            } else if (RegisterToken.sToken.startsWith("EXT:GG:")) {
                if (success) {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.REGISTER_BY_GOOGLE_SUCCESS);
                } else {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.REGISTER_BY_GOOGLE_FAIL);
                }
            } else if (RegisterToken.sToken.startsWith("EXT:HW:")) {
                if (success) {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.REGISTER_BY_HUAWEI_SUCCESS);
                } else {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.REGISTER_BY_HUAWEI_FAIL);
                }
            } else {
                if (success) {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.REGISTER_BY_PHONE_SUCCESS);
                } else {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.REGISTER_BY_PHONE_FAIL);
                }
            }
        }
    }

    private void confirmCancellation(Cancellation cancellation, ConfirmDialog confirmDialog, View v) {
        // Observes the result returned for this cancellation key with this activity's lifecycle,
        // then closes the dialog. The outcome is only shown as a message.
        loginViewModel.revokeCancellation2(cancellation.getCancellationKey()).observe(this, result -> handleCancellationResult(result));
        confirmDialog.dismissAllowingStateLoss();
    }

    private void handleCancellationResult(ApiResult result) {
        showResult(result.getMessage(), result.isSuccess());
    }

    private Gender getSelectedGender() {
        // If neither button is checked, the result is Gender.secret.
        if (R.id.male_btn == mGenderRg.getCheckedRadioButtonId()) {
            return Gender.male;
        } else if (R.id.female_btn == mGenderRg.getCheckedRadioButtonId()) {
            return Gender.female;
        } else {
            return Gender.secret;
        }
    }

    private void fillThirdPartInfo() {
        if (thirdPartInfo == null) {
            return;
        }
        // Writes the shared static token that the analytics branches in onViewClick and
        // reportRegisterResult read. The third-party avatar becomes the default avatarUrl until an
        // upload replaces it.
        RegisterToken.sToken = thirdPartInfo.getRegisterToken();
        avatarUrl = thirdPartInfo.getAvatar();
        loadAvatar();
    }
}
