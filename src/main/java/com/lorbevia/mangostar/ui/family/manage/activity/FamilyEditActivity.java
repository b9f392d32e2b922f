/*
 * A form screen that holds the clan's fields in edit texts and its head image only as a URL
 * string. In edit mode, loadData fetches the user's clan, fills the form and keeps the Family; in
 * create mode the form starts empty. A picked image file goes to FileUploadViewModel, and the
 * upload result LiveData observed in initViews stores the returned URL in headUrl. Submit needs a
 * non-empty trimmed name and a headUrl. It then sends the trimmed fields to editFamily or
 * buildFamily, depending on the mode, and both replies go to onSaved.
 */
package com.lorbevia.mangostar.ui.family.manage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Family;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.databinding.ActivityFamilyEditBinding;
import com.lorbevia.mangostar.event.ItemStateEvent;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.util.ImagePicker;
import com.lorbevia.mangostar.util.StatusBarUtil;
import com.lorbevia.mangostar.vm.FamilyViewModel;
import com.lorbevia.mangostar.vm.FileUploadViewModel;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Creates a clan (mode 0) or edits the user's clan (mode 1): head image, name, medal and profile.
 * The head image is picked from the album and uploaded first; its URL is what the clan stores.
 * Preview shows the entered clan in FamilyPreviewActivity. Saving goes through FamilyViewModel
 * (buildFamily or editFamily); on success the clan page is told to reload and this screen closes.
 */
public class FamilyEditActivity extends BaseActivity {

    /**
     * Mode values passed through createIntent. Every check compares against MODE_EDIT, so any
     * other value behaves as create.
     */
    public static final int MODE_CREATE = 0;
    public static final int MODE_EDIT = 1;

    /**
     * Intent extra that holds the mode; if it is missing, the screen creates a clan.
     */
    private static final String KEY_MODE = "family_edit_mode";

    private ActivityFamilyEditBinding binding;
    private FamilyViewModel viewModel;
    private FileUploadViewModel uploadViewModel;
    private ImagePicker imagePicker;

    /**
     * Read once from the intent in initViews. It picks the title, whether a clan is loaded and
     * which save call runs.
     */
    private int mode;
    /**
     * The uploaded head image; in edit mode it starts as the clan's current head.
     */
    private String headUrl;
    /**
     * The clan being edited, kept so its approval setting is saved unchanged.
     */
    private Family family;

    public static Intent createIntent(Context context, int mode) {
        Intent intent = new Intent(context, FamilyEditActivity.class);
        intent.putExtra(KEY_MODE, mode);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void setupStatusBar() {
        StatusBarUtil.setTranslucent(this);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        binding = ActivityFamilyEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        mode = getIntent().getIntExtra(KEY_MODE, MODE_CREATE);
        viewModel = new ViewModelProvider(this).get(FamilyViewModel.class);
        uploadViewModel = new ViewModelProvider(this).get(FileUploadViewModel.class);
        // Observed once here, so the result of every upload, however many images are picked,
        // arrives in onHeadUploaded.
        uploadViewModel.getUploadResult().observe(this, this::onHeadUploaded);
        imagePicker = new ImagePicker(this);
        // The picked file is uploaded at once; headUrl changes only if the upload succeeds.
        imagePicker.setCallback(new ImagePicker.ImagePickerCallback() {
            @Override
            public void onImagePicked(File imageFile) {
                uploadHead(imageFile);
            }
        });
        binding.tvTitle.setText(mode == MODE_EDIT ? R.string.family_edit_title : R.string.family_create_title);
    }

    @Override
    protected void initListeners() {
        binding.ivBack.setOnClickListener(v -> finish());
        binding.ivAvatar.setOnClickListener(v -> imagePicker.pickFromAlbum(true));
        binding.tvPreview.setOnClickListener(this::onPreviewClick);
        binding.tvSubmit.setOnClickListener(this::onSubmitClick);
    }

    @Override
    protected void loadData() {
        // Create mode has nothing to load.
        if (mode != MODE_EDIT) {
            return;
        }
        User user = UserManager.getInstance().getUser();
        // Without a user, the form stays empty and family stays null, so a later save sends
        // needAudit as false.
        if (user == null) {
            return;
        }
        showLoading();
        viewModel.fetchFamilyInfo(user.getClanId()).observe(this, this::onFamilyLoaded);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album results are passed to the picker so it can deliver the chosen file to the
        // callback.
        imagePicker.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        imagePicker.release();
        super.onDestroy();
    }

    private void onFamilyLoaded(ApiResult<Family> result) {
        dismissLoading();
        Family loaded = result.getData();
        // On failure the form stays empty and family stays null.
        if (!result.isSuccess() || loaded == null) {
            showToast(result.getMessage());
            return;
        }
        family = loaded;
        // Starts headUrl at the current head, so saving without picking a new image keeps the old
        // one.
        headUrl = loaded.getHead();
        binding.etName.setText(loaded.getName());
        binding.etMedal.setText(loaded.getNameplate());
        binding.etProfile.setText(loaded.getAnnouncement());
        new ImageLoader.Builder(this).build().loadImage(headUrl, binding.ivAvatar);
    }

    private void uploadHead(File file) {
        showLoading(R.string.uploading);
        uploadViewModel.uploadFromActivity(this, file);
    }

    private void onHeadUploaded(ApiResult<String> result) {
        dismissLoading();
        if (result.isSuccess()) {
            headUrl = result.getData();
            new ImageLoader.Builder(this).build().loadImage(headUrl, binding.ivAvatar);
        } else {
            showToast(getString(R.string.upload_fail));
        }
    }

    /**
     * A field's trimmed text, or an empty string when it has none. Because of the trim, a name
     * made only of spaces counts as empty when submitting.
     */
    private String text(android.widget.EditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    private void onPreviewClick(View view) {
        // The preview gets the current trimmed text, unsaved edits included, but not the head
        // image.
        startActivity(FamilyPreviewActivity.createIntent(this, text(binding.etName), text(binding.etMedal), text(binding.etProfile)));
    }

    private void onSubmitClick(View view) {
        String name = text(binding.etName);
        String profile = text(binding.etProfile);
        // The profile and medal may be empty; the name and head image may not.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(headUrl)) {
            showToast(getString(R.string.family_edit_incomplete));
            return;
        }
        showLoading();
        if (mode == MODE_EDIT) {
            // Editing keeps the clan's stored approval flag. If the clan never loaded, this falls
            // back to false.
            boolean needAudit = family != null && family.isNeedAudit();
            viewModel.editFamily(name, headUrl, profile, needAudit, text(binding.etMedal)).observe(this, this::onSaved);
        } else {
            // A new clan always starts with approval turned off.
            viewModel.buildFamily(name, headUrl, profile, false, text(binding.etMedal)).observe(this, this::onSaved);
        }
    }

    private void onSaved(ApiResult result) {
        if (result.isSuccess()) {
            // Tells the clan page to reload; closing this screen is left to showResultDelayed.
            EventBus.getDefault().post(new ItemStateEvent(true));
            showResultDelayed(result.getMessage(), true, true);
        } else {
            showResult(result.getMessage(), false);
        }
    }
}
