/*
 * Lets the signed-in user edit their profile from the UserInfo passed in the launch extras:
 * avatar, up to five cover photos, name, bio, gender, country and birthday. Name, bio and country
 * open other activities and come back through onActivityResult. Images go through ImagePicker,
 * then FileUploadViewModel, then a UserViewModel update, and the shared coverIndex field decides
 * whether the result belongs to the avatar or a cover slot. Each edit is sent as a UserInfoEdit
 * holding only the changed field, and successful replies are pushed into UserManager and the local
 * database by cacheUserInfo.
 */
package com.lorbevia.mangostar.ui.me.info.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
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
import com.lorbevia.mangostar.data.model.Country;
import com.lorbevia.mangostar.data.model.Gender;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.data.model.UserDetail;
import com.lorbevia.mangostar.data.model.UserInfo;
import com.lorbevia.mangostar.data.model.UserInfoEdit;
import com.lorbevia.mangostar.data.model.UserPrivacy;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.data.repository.UserRepo;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.login.activity.SelectCountryActivity;
import com.lorbevia.mangostar.ui.login.dialog.DatePickerDialog;
import com.lorbevia.mangostar.ui.me.MeConstants;
import com.lorbevia.mangostar.ui.widget.CommListDialog;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.ImageLoadHelper;
import com.lorbevia.mangostar.util.ImagePicker;
import com.lorbevia.mangostar.util.LogUtil;
import com.lorbevia.mangostar.util.TimeUtils;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.FileUploadViewModel;
import com.lorbevia.mangostar.vm.UserViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UserInfoEditActivity extends BaseActivity {

    @BindView(R.id.iv_avatar)
    AppCompatImageView headImg;
    @BindView(R.id.tv_name)
    AppCompatTextView nameTv;
    @BindView(R.id.iv_photo_1)
    AppCompatImageView photoImg1;
    @BindView(R.id.iv_photo_2)
    AppCompatImageView photoImg2;
    @BindView(R.id.iv_photo_3)
    AppCompatImageView photoImg3;
    @BindView(R.id.iv_photo_4)
    AppCompatImageView photoImg4;
    @BindView(R.id.iv_photo_5)
    AppCompatImageView photoImg5;
    @BindView(R.id.tv_sex)
    AppCompatTextView genderTv;
    @BindView(R.id.tv_country)
    AppCompatTextView countryTv;
    @BindView(R.id.tv_bio)
    AppCompatTextView bioTv;
    @BindView(R.id.tv_birthday)
    AppCompatTextView birthdayTv;

    private Unbinder unbinder;
    /**
     * Working copy of the profile. The refresh methods read it, and local edits are written into
     * it before the server replies.
     */
    private UserInfo userInfo;
    /**
     * The five cover ImageViews in slot order, filled by initPhotoViews. Index 0 is the large
     * square, and refreshCovers relies on this order matching covers.
     */
    private List<AppCompatImageView> photoViews = new ArrayList<>();
    /**
     * Cover URLs as last known, empty when the profile has none. This class never edits the list
     * in place; saves and removals send a copy, and the server's list replaces it after a
     * successful reply.
     */
    private List<String> covers = new ArrayList<>();
    private UserViewModel userViewModel;
    private CommListDialog avatarDialog;
    /**
     * Position 0 is male and position 1 is female. showGenderDialog maps the clicked position by
     * this order.
     */
    private List<String> genderOptions;
    private CommListDialog genderDialog;
    private List<String> avatarOptions;
    private ImagePicker imagePicker;
    /**
     * Slot the current image action targets: -1 for the avatar, 0 to 4 for a cover. It is set when
     * the pick dialog opens and read again when the upload finishes, so it must not change in
     * between.
     */
    private int coverIndex;
    private FileUploadViewModel fileUploadViewModel;
    /**
     * True from the start of an upload until its save reply, or an upload failure, arrives. While
     * it is set, showAvatarDialog and pickImageSource do nothing.
     */
    private boolean uploading;
    /**
     * Created on first use and then reused. The isAdded check keeps it from being shown twice.
     */
    private DatePickerDialog birthdayPicker;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info_edit;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The extras must hold a UserInfo under "userInfo". The refresh methods later use it and
        // its UserBase and UserPrivacy without null checks.
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        Bundle args = getIntent().getExtras();
        userInfo = (UserInfo) args.get("userInfo");
        if (userInfo != null
                && userInfo.getUserDetail() != null
                && userInfo.getUserDetail().getCovers() != null) {
            covers = userInfo.getUserDetail().getCovers();
        }

        // Picked or captured files go straight to upload. onActivityResult hands the picker its
        // request codes, and the picker then calls onImagePicked.
        imagePicker = new ImagePicker(this);
        imagePicker.setCallback(new ImagePicker.ImagePickerCallback() {
            @Override
            public void onImagePicked(File file) {
                uploadAvatarFile(file);
            }

            @Override
            public void onImagePickCancelled() {
                ToastUtils.showShortToast(UserInfoEditActivity.this, R.string.pick_cancel);
            }
        });

        // One observer serves every upload, so onAvatarUploaded reads coverIndex to learn whether
        // the URL is for the avatar or a cover.
        fileUploadViewModel = new ViewModelProvider(this).get(FileUploadViewModel.class);
        fileUploadViewModel.getUploadResult().observe(this, result -> {
            onAvatarUploaded(result);
        });

        genderOptions = new ArrayList<>();
        genderOptions.add(getString(R.string.male));
        genderOptions.add(getString(R.string.female));
    }

    /**
     * On success the URL is saved to the slot chosen earlier, and uploading stays set until that
     * save replies. On failure the flag is cleared here because no save follows.
     */
    private void onAvatarUploaded(ApiResult result) {
        if (result.isSuccess()) {
            String url = (String) result.getData();
            if (coverIndex == -1) {
                saveAvatar(url);
            } else {
                saveCover(url);
            }
        } else {
            uploading = false;
            showResultById(R.string.upload_fail, false);
        }
    }

    @Override
    protected void initListeners() {
        // Views are bound here, so the photo setup and refresh calls that touch bound views must
        // come after it.
        unbinder = ButterKnife.bind(this);
        initPhotoViews();
        refreshViews();
        refreshCovers();
    }

    private void initPhotoViews() {
        photoViews.add(photoImg1);
        photoViews.add(photoImg2);
        photoViews.add(photoImg3);
        photoViews.add(photoImg4);
        photoViews.add(photoImg5);

        // The first photo becomes a square 30 dp narrower than the screen, and the other four
        // share what is left after 54 dp of margins. On a 1080 px screen where 30 dp and 54 dp
        // come to 90 and 162 px, the first is 990 px and each other is (1080 - 162) / 4 = 229 px
        // after integer division.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) photoImg1.getLayoutParams();
        params.width = screenWidth - DensityUtils.dpToPx(30);
        params.height = screenWidth - DensityUtils.dpToPx(30);
        photoImg1.setLayoutParams(params);

        int width = (screenWidth - DensityUtils.dpToPx(54)) / 4;
        // Starts at 1 because slot 0 was sized above.
        for (int i = 1; i < 5; i++) {
            params = (LinearLayout.LayoutParams) photoViews.get(i).getLayoutParams();
            params.width = width;
            params.height = width;
            photoViews.get(i).setLayoutParams(params);
        }
    }

    private void openBioEditor() {
        // Type 1 tells EditNameBioActivity to edit the bio, and a null bio is sent as an empty
        // string. The edited text returns through onActivityResult under the same request code as
        // the name editor.
        Intent dataIntent = new Intent(this, EditNameBioActivity.class);
        dataIntent.putExtra("content",
                userInfo.getUserDetail().getBio() == null ? "" : userInfo.getUserDetail().getBio());
        dataIntent.putExtra("type", 1);
        startActivityForResult(dataIntent, MeConstants.DEFAULT_LIMIT);

        AnalyticsManager.getInstance().trackEvent(UiEvent.PERSONAL_EDIT_BIO);
    }

    private void openCountrySelector() {
        Intent dataIntent = new Intent(this, SelectCountryActivity.class);
        // Request code 101 is matched in onActivityResult to read the chosen Country.
        startActivityForResult(dataIntent, 101);

        AnalyticsManager.getInstance().trackEvent(UiEvent.PERSONAL_EDIT_COUNTRY);
    }

    private void showGenderDialog() {
        // Shows nothing once the stored gender is already male or female. Gender can only be
        // chosen here while it is unset or holds some other value.
        if (userInfo.getUserBase() != null) {
            String gender = userInfo.getUserBase().getGender();
            if (gender.equals(Gender.male.name()) || gender.equals(Gender.female.name())) {
                return;
            }
        }

        genderDialog = new CommListDialog(this, new CommListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String item) {
                // Positions follow genderOptions: 0 is male and 1 is female. Any other position
                // saves nothing but still closes the dialog.
                switch (position) {
                    case 0:
                        saveGender(Gender.male);
                        break;
                    case 1:
                        saveGender(Gender.female);
                        break;
                }
                genderDialog.dismiss();
            }
        });
        genderDialog.showItems(genderOptions);
    }

    private void openNameEditor() {
        Intent dataIntent = new Intent(this, EditNameBioActivity.class);
        dataIntent.putExtra("content", userInfo.getUserBase().getName());
        // Type 0 marks a name edit, both for EditNameBioActivity and for the type check in
        // onActivityResult.
        dataIntent.putExtra("type", 0);
        startActivityForResult(dataIntent, MeConstants.DEFAULT_LIMIT);

        AnalyticsManager.getInstance().trackEvent(UiEvent.PERSONAL_EDIT_NAME);
    }

    private void showAvatarDialog(int currPhoto) {
        // currPhoto is -1 for the avatar or a cover slot from 0 to 4. A tap during an upload is
        // ignored before coverIndex is touched, so the running upload keeps its target.
        if (uploading) return;
        coverIndex = currPhoto;
        // The dialog and its item listener are built only once. The listener reads coverIndex
        // instead of capturing currPhoto, so a reused dialog acts on the slot tapped this time.
        if (avatarDialog == null) {
            avatarDialog = new CommListDialog(this, (position, item) -> onPickOptionChosen(position, item));
        }

        // Options are rebuilt on every call: camera at 0, album at 1, and remove at 2 only when
        // the slot already holds a cover. With two covers, slot 1 offers remove but slot 2 does
        // not.
        avatarOptions = new ArrayList<>();
        avatarOptions.add(getString(R.string.pick_from_camera));
        avatarOptions.add(getString(R.string.pick_from_album));
        if (currPhoto != -1 && covers.size() > currPhoto) {
            avatarOptions.add(getString(R.string.remove_photo));
        }
        // Set again on every call so the cancel event matches the current slot.
        avatarDialog.setCancelClickListener(v -> onPickCancelled(currPhoto, v));
        avatarDialog.showItems(avatarOptions);

        if (-1 == currPhoto) {
            AnalyticsManager.getInstance().trackEvent(UiEvent.PERSONAL_EDIT_AVATAR);
        } else {
            AnalyticsManager.getInstance().trackEvent(UiEvent.PERSONAL_EDIT_COVER);
        }
    }

    /**
     * The label is ignored; only the position and the stored coverIndex decide the action.
     */
    private void onPickOptionChosen(int pos, String item) {
        pickImageSource(pos, coverIndex);
    }

    /**
     * Only closes the dialog and logs which kind of pick was abandoned. coverIndex keeps its value
     * until the next tap sets it again.
     */
    private void onPickCancelled(int currPhoto, View v) {
        avatarDialog.dismiss();
        if (-1 == currPhoto) {
            AnalyticsManager.getInstance().trackEvent(UiEvent.PERSONAL_EDIT_AVATAR_CANCEL);
        } else {
            AnalyticsManager.getInstance().trackEvent(UiEvent.PERSONAL_EDIT_COVER_CANCEL);
        }
    }

    /**
     * sourceIndex is the dialog position from showAvatarDialog, so any position past 1 can only be
     * the remove option. The dialog closes first, and the pick is refused if an upload has begun
     * in the meantime.
     */
    private void pickImageSource(int sourceIndex, int index) {
        avatarDialog.dismiss();
        if (uploading) return;

        if (sourceIndex == 0) {
            imagePicker.takePhoto(true);
            if (-1 == index) {
                AnalyticsManager.getInstance().trackEvent(UiEvent.PERSONAL_EDIT_AVATAR_CAMERA);
            } else {
                AnalyticsManager.getInstance().trackEvent(UiEvent.PERSONAL_EDIT_COVER_CAMERA);
            }
        } else if (sourceIndex == 1) {
            imagePicker.pickFromAlbum(true);
            if (-1 == index) {
                AnalyticsManager.getInstance().trackEvent(UiEvent.PERSONAL_EDIT_AVATAR_ALBUM);
            } else {
                AnalyticsManager.getInstance().trackEvent(UiEvent.PERSONAL_EDIT_COVER_ALBUM);
            }
        } else {
            removeCover(index);
        }
    }

    /**
     * Sends the covers minus the entry at index, built on a copy, so covers keeps its old value
     * until the server reply replaces it. An index past the end sends nothing. Removing slot 1
     * from [a, b, c] sends [a, c], and the later covers move down one slot.
     */
    private void removeCover(int index) {
        UserInfoEdit userInfoEdit = new UserInfoEdit();
        List<String> temp = new ArrayList<>();
        temp.addAll(covers);
        if (index < temp.size()) {
            temp.remove(index);
            userInfoEdit.setCovers(temp);
            userViewModel.updateUserInfo(userInfoEdit).observe(UserInfoEditActivity.this, result -> {
                onCoversRemoved(result);
            });
        }
    }

    private void onCoversRemoved(ApiResult result) {
        onCoversSaved(result);
    }

    @Override
    protected void loadData() {

    }

    private void refreshViews() {
        refreshGender();
        refreshAvatar();
        refreshName();
        refreshBio();
        refreshBirthday();
        refreshCountry();
    }

    private void refreshBio() {
        String bio = userInfo.getUserDetail() != null && userInfo.getUserDetail().getBio() != null
                ? userInfo.getUserDetail().getBio() : "";
        bioTv.setText(bio);
    }

    private void refreshBirthday() {
        // Formats as yyyy-MM-dd so that showBirthdayPicker can split the text back into year,
        // month and day.
        String birthday = TimeUtils.formatDate(userInfo.getUserPrivacy().getBirthday(),
                "yyyy-MM-dd");
        birthdayTv.setText(birthday);
    }

    private void refreshCountry() {
        String country = userInfo.getUserBase().getCountry() == null ? "" : userInfo.getUserBase().getCountry();
        countryTv.setText(country);
    }

    private void refreshGender() {
        genderTv.setText(userInfo.getUserBase().getGender());
    }

    private void refreshAvatar() {
        ImageLoadHelper.Companion.getInstance().loadAvatar(this, userInfo.getUserBase().getAvatar(), headImg);
    }

    private void refreshName() {
        String name = userInfo.getUserBase().getName() == null ? "" : userInfo.getUserBase().getName();
        nameTv.setText(name);
    }

    private void refreshCovers() {
        // Fills all five slots: slot n shows covers[n] when present, otherwise the add-photo
        // placeholder. Covers past the fifth are not shown. Slot 0 uses a corner radius of 12 and
        // the others 8.
        int coverSize = covers.size();
        for (int index = 0; index < 5; index++) {
            if (coverSize > index) {
                ImageLoader.Builder builder = new ImageLoader.Builder(this);
                builder.centerCrop();
                builder.cornerRadius(index == 0 ? 12 : 8);
                builder.build().loadImage(covers.get(index), photoViews.get(index));
            } else {
                photoViews.get(index).setImageResource(R.drawable.ic_add_photo);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        // Any result other than OK returns here; results meant for the image picker are handed to
        // it first, so it also sees cancelled picks.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode != 101 && requestCode != MeConstants.DEFAULT_LIMIT) {
                imagePicker.handleActivityResult(requestCode, resultCode, dataIntent);
            }
            return;
        }

        if (requestCode == 101) {
            // The country is shown and stored locally before the server answers. onProfileSaved
            // only caches the server's copy on success.
            Country country = dataIntent.getParcelableExtra("country");

            userInfo.getUserBase().setCountry(country.getFullName());
            refreshCountry();

            UserInfoEdit userInfoEdit = new UserInfoEdit();
            userInfoEdit.setCountry(country.getFullName());
            submitEdit(userInfoEdit);

        } else if (MeConstants.DEFAULT_LIMIT == requestCode) {
            // Type 0 is a name edit and type 1 a bio edit, as sent by openNameEditor and
            // openBioEditor. Any other value, including the -1 default, changes nothing.
            int type = dataIntent.getIntExtra("type", -1);
            String content = dataIntent.getStringExtra("content");

            if (type == 0) {
                userInfo.getUserBase().setName(content);
                refreshName();
                UserInfoEdit userInfoEdit = new UserInfoEdit();
                userInfoEdit.setUsername(content);
                submitEdit(userInfoEdit);

            } else if (type == 1) {
                userInfo.getUserDetail().setBio(content);
                refreshBio();
                UserInfoEdit userInfoEdit = new UserInfoEdit();
                userInfoEdit.setBio(content);
                submitEdit(userInfoEdit);
            }

        } else {
            // Any other OK result belongs to the image picker, which then calls onImagePicked.
            imagePicker.handleActivityResult(requestCode, resultCode, dataIntent);
        }
    }

    @Override
    protected void onDestroy() {
        // The picker is released and the views unbound before the base class teardown runs.
        imagePicker.release();
        unbinder.unbind();
        super.onDestroy();
    }

    @OnClick({R.id.iv_avatar, R.id.iv_photo_1, R.id.iv_photo_2, R.id.iv_photo_3,
            R.id.iv_photo_4, R.id.iv_photo_5,
            R.id.ll_name, R.id.tv_sex, R.id.tv_country, R.id.ll_bio, R.id.ll_birthday, R.id.lv_back})
    public void onViewClicked(View view) {
        // Each photo view maps to its zero-based cover slot and the avatar maps to -1. These are
        // the values showAvatarDialog stores in coverIndex.
        switch (view.getId()) {
            case R.id.lv_back:
                finish();
                break;

            case R.id.iv_photo_1:
            case R.id.user_info_img1:
                showAvatarDialog(0);
                break;

            case R.id.iv_photo_2:
            case R.id.user_info_img2:
                showAvatarDialog(1);
                break;

            case R.id.iv_photo_3:
            case R.id.user_info_img3:
                showAvatarDialog(2);
                break;

            case R.id.iv_photo_4:
            case R.id.user_info_img4:
                showAvatarDialog(3);
                break;

            case R.id.iv_photo_5:
            case R.id.user_info_img5:
                showAvatarDialog(4);
                break;

            case R.id.iv_avatar:
            case R.id.user_edit_avatar:
                showAvatarDialog(-1);
                break;

            case R.id.tv_sex:
            case R.id.user_edit_gender:
                showGenderDialog();
                break;

            case R.id.tv_country:
            case R.id.user_edit_country:
                openCountrySelector();
                break;

            case R.id.ll_name:
                openNameEditor();
                break;

            case R.id.ll_bio:
                openBioEditor();
                break;

            case R.id.ll_birthday:
                showBirthdayPicker();
                break;

            default:
                break;
        }
    }

    private void showBirthdayPicker() {
        AnalyticsManager.getInstance().trackEvent(UiEvent.PERSONAL_EDIT_BIRTHDAY);
        if (birthdayPicker == null) {
            birthdayPicker = DatePickerDialog.newInstance();
            birthdayPicker.setOnDateChangedListener((view, year, monthOfYear,
                                                     dayOfMonth) -> onBirthdaySet(view, year,
                    monthOfYear, dayOfMonth));
        }

        // Reads the date back from the shown text. If the text is empty or malformed, the
        // exception is logged and any part not yet parsed stays 0. Text like "YYYY-05-20" gives
        // month 5 and day 20.
        int year = 0, month = 0, day = 0;
        try {
            String[] birthdayStr = birthdayTv.getText().toString().trim().split("-");
            year = Integer.parseInt(birthdayStr[0]);
            month = Integer.parseInt(birthdayStr[1]);
            day = Integer.parseInt(birthdayStr[2]);
        } catch (Exception e) {
            LogUtil.error("UserInfoEditActivity", e.getMessage());
        }

        if (!birthdayPicker.isAdded()) {
            birthdayPicker.setDay(day);
            // The picker's month is zero-based, so 5 from the text becomes 4. A month of 0 left by
            // a failed parse is passed unchanged.
            birthdayPicker.setMonth(month > 0 ? month - 1 : month);
            birthdayPicker.setYear(year);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            birthdayPicker.show(ft, "datePickerDialog");
        }
    }

    private void onBirthdaySet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        AnalyticsManager.getInstance().trackEvent(UiEvent.PERSONAL_EDIT_BIRTHDAY_DONE);
        Calendar calendar = Calendar.getInstance();
        int currYear = calendar.get(Calendar.YEAR);
        // Only calendar years are compared, and a gap under 18 is rejected with a dialog and
        // nothing saved. If the current year is Y, a birth year of Y - 17 is refused and Y - 18 is
        // accepted whatever the month and day.
        if (currYear - year < 18) {
            showUnderAgeDialog();

        } else {
            // monthOfYear is zero-based, so it is raised by one. The parts are not zero-padded, so
            // monthOfYear 4 and day 3 give the middle "-5-3".
            String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " 00:00:00";
            long birthday = TimeUtils.parseDateTime(date);
            userInfo.getUserPrivacy().setBirthday(birthday);
            refreshBirthday();
            UserInfoEdit userInfoEdit = new UserInfoEdit();
            userInfoEdit.setBirthday(birthday);
            submitEdit(userInfoEdit);
        }
    }

    private void showUnderAgeDialog() {
        // Shown with only an OK button, which just closes it.
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.under_age));
        dialog.setCancelVisible(false);
        dialog.setOkClickListener(v -> dialog.dismissAllowingStateLoss());
        dialog.show(getSupportFragmentManager(), "confirmDialog");
    }

    /**
     * Writes the uploaded URL into slot coverIndex of a copy of covers. An existing slot is
     * replaced and a slot past the end is appended. With two covers, tapping slot 4 adds the URL
     * as the third cover, so the list never has gaps.
     */
    private void saveCover(String url) {
        UserInfoEdit editInfo = new UserInfoEdit();
        List<String> newCovers = new ArrayList<>();
        newCovers.addAll(covers);
        if (coverIndex < newCovers.size()) {
            newCovers.set(coverIndex, url);
        } else {
            newCovers.add(url);
        }
        editInfo.setCovers(newCovers);
        userViewModel.updateUserInfo(editInfo).observe(this, result -> {
            onCoverSaved(result);
        });
    }

    private void onCoverSaved(ApiResult result) {
        onCoversSaved(result);
    }

    /**
     * Shared by cover saves and removals. It clears uploading and the loading dialog in both
     * outcomes. On success it adopts the server's cover list rather than the one sent, then
     * redraws and caches.
     */
    private void onCoversSaved(ApiResult<UserInfo> result) {
        uploading = false;
        dismissLoading();
        if (result.isSuccess()) {
            UserInfo userInfo = result.getData();
            covers = userInfo.getUserDetail().getCovers();
            refreshCovers();
            cacheUserInfo(userInfo.getUserBase(), userInfo.getUserDetail(), userInfo.getUserPrivacy());

        } else {
            ToastUtils.showShortToast(UserInfoEditActivity.this, result.getMessage());
        }
    }

    private void saveGender(Gender gender) {
        UserInfoEdit editInfo = new UserInfoEdit();
        editInfo.setGender(gender.name());
        userViewModel.updateUserInfo(editInfo).observe(this, result -> {
            onGenderChanged(result);
        });
    }

    private void onGenderChanged(ApiResult result) {
        onGenderUpdated(result);
    }

    private void saveAvatar(String url) {
        UserInfoEdit editInfo = new UserInfoEdit();
        editInfo.setAvatar(url);
        userViewModel.updateUserInfo(editInfo).observe(this, result -> {
            onAvatarUpdated(result);
        });
    }

    private void onAvatarUpdated(ApiResult result) {
        onAvatarSaved(result);
    }

    /**
     * Used for name, bio, country and birthday edits, whose new values are already on screen.
     */
    private void submitEdit(UserInfoEdit editInfo) {
        userViewModel.updateUserInfo(editInfo).observe(this, result -> {
            onProfileEdited(result);
        });
    }

    private void onProfileEdited(ApiResult result) {
        onProfileSaved(result);
    }

    /**
     * Sets uploading before the upload starts, so further picks are refused until onAvatarUploaded
     * or a save reply clears it.
     */
    private void uploadAvatarFile(File file) {
        showLoading(R.string.uploading);
        uploading = true;
        fileUploadViewModel.uploadFromActivity(this, file);
    }

    private void onGenderUpdated(ApiResult<UserInfo> result) {
        // Only the gender is copied into the local userInfo; the rest of the reply goes only to
        // the cache.
        if (result.isSuccess()) {
            UserInfo info = result.getData();
            userInfo.getUserBase().setGender(info.getUserBase().getGender());
            refreshGender();
            cacheUserInfo(info.getUserBase(), info.getUserDetail(), info.getUserPrivacy());
            ToastUtils.showShortToast(UserInfoEditActivity.this, result.getMessage());
        } else {
            ToastUtils.showShortToast(UserInfoEditActivity.this, result.getMessage());
        }
    }

    private void onProfileSaved(ApiResult<UserInfo> result) {
        if (result.isSuccess()) {
            UserInfo info = result.getData();
            cacheUserInfo(info.getUserBase(), info.getUserDetail(), info.getUserPrivacy());
            ToastUtils.showShortToast(UserInfoEditActivity.this, result.getMessage());
        } else {
            ToastUtils.showShortToast(UserInfoEditActivity.this, result.getMessage());
        }
    }

    private void onAvatarSaved(ApiResult<UserInfo> result) {
        // Ends an avatar upload by clearing uploading and the loading dialog whatever the outcome.
        // On success it copies only the server's avatar URL into userInfo.
        uploading = false;
        dismissLoading();
        if (result.isSuccess()) {
            UserInfo info = result.getData();
            String avatar = info.getUserBase().getAvatar();
            userInfo.getUserBase().setAvatar(avatar);
            refreshAvatar();
            cacheUserInfo(info.getUserBase(), info.getUserDetail(), info.getUserPrivacy());
        } else {
            ToastUtils.showShortToast(UserInfoEditActivity.this, result.getMessage());
        }
    }

    /**
     * Copies a server reply into the in-memory UserManager, then writes a User record through
     * UserRepo. All three parts must be non-null because each is read without checks.
     */
    public void cacheUserInfo(UserBase userBase, UserDetail userDetail, UserPrivacy userPrivacy) {

        UserManager.getInstance().updateName(userBase.getName());
        UserManager.getInstance().updateAvatar(userBase.getAvatar());
        UserManager.getInstance().updateHeadwear(userBase.getHeadwear());
        UserManager.getInstance().updateCountry(userBase.getCountry());
        UserManager.getInstance().updateGender(userBase.getGender());
        UserManager.getInstance().updateLevel(userBase.getLevel());
        UserManager.getInstance().updateLevelIcon(userBase.getLevelIcon());
        UserManager.getInstance().updateVipLevel(userBase.getVipLevel());
        UserManager.getInstance().updateVipLevelIcon(userBase.getVipLevelIcon());

        UserManager.getInstance().updateAge(userDetail.getAge());
        UserManager.getInstance().updateBio(userDetail.getBio());
        UserManager.getInstance().updateCovers(userDetail.getCovers());

        UserManager.getInstance().updateBirthday(userPrivacy.getBirthday());

        UserManager.getInstance().updateClanId(userBase.getClanId());

        UserManager.getInstance().updateRegisterTime(userDetail.getRegisterTime());
        UserManager.getInstance().updateFirstCharge(userDetail.isFirstCharge());

        // update db
        User user = new User();
        // The token is taken from the current UserManager user, not from the reply.
        user.setToken(UserManager.getInstance().getUser().getToken());
        user.setUid(userBase.getUid());
        user.setShortId(userBase.getShortId());
        user.setName(userBase.getName());
        user.setAvatar(userBase.getAvatar());
        user.setHeadwear(userBase.getHeadwear());
        user.setCountry(userBase.getCountry());
        user.setGender(userBase.getGender());
        user.setLevelIcon(userBase.getLevelIcon());
        user.setLevel(userBase.getLevel());
        user.setVipLevel(userBase.getVipLevel());
        user.setVipLevelIcon(userBase.getVipLevelIcon());

        user.setAge(userDetail.getAge());
        user.setBio(userDetail.getBio());
        user.setCovers(userDetail.getCovers());

        user.setBirthday(userPrivacy.getBirthday());

        user.setClanId(userBase.getClanId());
        // A missing fans group is stored as id 0.
        user.setFansGroupId(userBase.getFansGroup() == null ? 0 : userBase.getFansGroup().getFansGroupId());

        user.setRegisterTime(userDetail.getRegisterTime());
        user.setFirstCharge(userDetail.isFirstCharge());

        UserRepo userRepo = new UserRepo();
        userRepo.update(user);
    }
}
