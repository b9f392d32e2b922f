/*
 * getLayoutId returns 0, so initListeners inflates a view binding and sets it as the content.
 * loadData then shows pictures already stored in CertInfoRepo. Tapping a picture sets pendingSlot
 * and opens the album through ImagePicker. The picked file is previewed and sent to
 * FileUploadViewModel. The one upload observer uses pendingSlot to decide whether the returned url
 * is the cover or the photo. The action is enabled only when the repo holds both urls. Next brings
 * back FillCertCodeActivity in edit mode.
 */
package com.lorbevia.mangostar.ui.me.certified;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.repository.CertInfoRepo;
import com.lorbevia.mangostar.databinding.ActivityCertCoverBinding;
import com.lorbevia.mangostar.loader.image.ImageLoader2;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.util.ImagePicker;
import com.lorbevia.mangostar.util.StatusBarUtil;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.FileUploadViewModel;

import java.io.File;

/**
 * Certification step after the code check: the user uploads a live cover and a personal photo.
 * Each picture is uploaded at once and its url kept in CertInfoRepo. Next returns to the
 * FillCertCodeActivity below in edit mode, whose action then submits code, cover and photo.
 */
public class CertCoverActivity extends BaseActivity {

    /**
     * Slot ids must be non-zero, because pendingSlot uses 0 to mean that no pick is running.
     */
    private static final int SLOT_COVER = 1;
    private static final int SLOT_PHOTO = 2;

    private ActivityCertCoverBinding binding;
    private int certType;

    private ImagePicker imagePicker;
    private FileUploadViewModel fileUploadViewModel;
    /**
     * Which picture the running pick and upload belong to. 0 when none runs, so a second pick
     * waits until the first upload has answered.
     */
    private int pendingSlot;

    public static Intent createIntent(Context context, int certType) {
        Intent intent = new Intent(context, CertCoverActivity.class);
        intent.putExtra("cert_type", certType);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives type 1. If there is no intent, certType stays 0.
            certType = intent.getIntExtra("cert_type", 1);
        }
        imagePicker = new ImagePicker(this);
        // A failed or cancelled pick resets pendingSlot. Without that reset, pickImage would
        // refuse every later tap. A picked image keeps the slot until the upload answers.
        imagePicker.setCallback(new ImagePicker.ImagePickerCallback() {
            @Override
            public void onImagePicked(File imageFile) {
                uploadImage(imageFile);
            }

            @Override
            public void onPickFailed() {
                pendingSlot = 0;
                ToastUtils.showShortToast(CertCoverActivity.this, R.string.get_image_failed);
            }

            @Override
            public void onImagePickCancelled() {
                pendingSlot = 0;
            }
        });
        fileUploadViewModel = new ViewModelProvider(this).get(FileUploadViewModel.class);
        // The observer is registered once, and each upload answer arrives here. The slot it
        // applies to comes from pendingSlot, not from the result.
        fileUploadViewModel.getUploadResult().observe(this, this::onUploadResult);
    }

    @Override
    protected void initListeners() {
        // The content view is set here, before loadData runs, because loadData and the upload
        // callbacks use binding.
        binding = ActivityCertCoverBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());
        binding.backView.setOnClickListener(v -> finish());
        binding.coverImage.setOnClickListener(v -> pickImage(SLOT_COVER));
        binding.photoImage.setOnClickListener(v -> pickImage(SLOT_PHOTO));
        binding.actionButton.setOnClickListener(this::onNextClick);
    }

    @Override
    protected void loadData() {
        // Pictures uploaded in an earlier attempt are shown again.
        String cover = CertInfoRepo.getInstance().getCover();
        String photo = CertInfoRepo.getInstance().getPhoto();
        if (!TextUtils.isEmpty(cover)) {
            ImageLoader2.loadImage(this, cover, binding.coverImage);
        }
        if (!TextUtils.isEmpty(photo)) {
            ImageLoader2.loadImage(this, photo, binding.photoImage);
        }
        // The button state is taken from the repo, so it is enabled on entry when both urls were
        // stored earlier.
        updateActionButton();
    }

    private void pickImage(int slot) {
        // Taps made while a pick or upload is running are ignored.
        if (pendingSlot != 0) {
            return;
        }
        pendingSlot = slot;
        // The flag passed to the picker is true only for the cover slot.
        imagePicker.pickFromAlbum(slot == SLOT_COVER);
    }

    private void uploadImage(File file) {
        // The local file is shown at once, before the upload answers.
        if (pendingSlot == SLOT_COVER) {
            ImageLoader2.loadImage(this, file, binding.coverImage);
        } else if (pendingSlot == SLOT_PHOTO) {
            ImageLoader2.loadImage(this, file, binding.photoImage);
        }
        // Loading is shown here, after the file is picked, and the upload observer ends it.
        showLoading(false);
        fileUploadViewModel.uploadFromActivity(this, file);
    }

    private void onUploadResult(ApiResult<String> result) {
        // The slot is read and then reset before the result is checked, so both success and
        // failure free the next pick. For example, a cover upload sets slot to 1 and pendingSlot
        // to 0, and on success it stores the url as the cover.
        int slot = pendingSlot;
        pendingSlot = 0;
        if (result.isSuccess()) {
            dismissLoading();
            if (slot == SLOT_COVER) {
                CertInfoRepo.getInstance().setCover(result.getData());
            } else if (slot == SLOT_PHOTO) {
                CertInfoRepo.getInstance().setPhoto(result.getData());
            }
            updateActionButton();
        } else {
            showResult(result.getMessage(), false);
        }
    }

    private void updateActionButton() {
        // Both urls must be non-empty. Enabled and selected always get the same value.
        boolean ready = !TextUtils.isEmpty(CertInfoRepo.getInstance().getCover())
                && !TextUtils.isEmpty(CertInfoRepo.getInstance().getPhoto());
        binding.actionButton.setEnabled(ready);
        binding.actionButton.setSelected(ready);
    }

    /**
     * FillCertCodeActivity is brought back (not stacked again) and re-reads its extras in
     * onNewIntent, so its action button submits.
     */
    private void onNextClick(View view) {
        Intent intent = new Intent(this, FillCertCodeActivity.class);
        intent.putExtra("cert_type", certType);
        intent.putExtra("cert_edit", true);
        // CLEAR_TOP with SINGLE_TOP removes the activities above an existing FillCertCodeActivity
        // and gives it the intent through onNewIntent, without starting a new copy. finish then
        // removes this screen as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album results are passed to the picker, which answers through the callback set in
        // initViews.
        imagePicker.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The picker is released once, when the activity is destroyed.
        imagePicker.release();
    }

    @Override
    protected void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtil.setTransparent(this);
    }
}
