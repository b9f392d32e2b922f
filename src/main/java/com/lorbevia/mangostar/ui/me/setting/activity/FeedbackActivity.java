/*
 * Collects a feedback message with an optional image and submits it. The image comes through
 * ImagePicker, from the camera or the album, and its callback uploads the file via
 * FileUploadViewModel. The upload result, observed once in initViews, stores the returned URL in
 * imageUrl and shows a preview. Submitting sends the text and imageUrl through MiscViewModel and
 * closes the screen on success. ImagePicker relies on onActivityResult forwarding its results and
 * is released in onDestroy.
 */
package com.lorbevia.mangostar.ui.me.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.widget.CommListDialog;
import com.lorbevia.mangostar.util.ImagePicker;
import com.lorbevia.mangostar.util.KeyboardUtil;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.FileUploadViewModel;
import com.lorbevia.mangostar.vm.MiscViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.content_et)
    AppCompatEditText contentEt;
    @BindView(R.id.feedback_img_layout)
    AppCompatImageView feedbackImg;

    private ImagePicker imagePicker;
    private MiscViewModel miscViewModel;
    private FileUploadViewModel fileUploadViewModel;
    /**
     * URL of the last successful upload. It is null until an upload succeeds, a later upload
     * replaces it, and it is what submitFeedback sends.
     */
    private String imageUrl;
    private CommListDialog pickDialog;
    /**
     * Labels for the pick dialog, in the order onPickTypeSelected expects: index 0 takes a photo
     * and index 1 opens the album.
     */
    private List<String> pickOptions;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        imagePicker = new ImagePicker(this);
        imagePicker.setCallback(new ImagePicker.ImagePickerCallback() {
            @Override
            public void onImagePicked(File imageFile) {
                onImageSelected(imageFile);
            }

            @Override
            public void onPickFailed() {
                ToastUtils.showShortToast(FeedbackActivity.this, R.string.tip_image_pick_error);
            }
        });
        miscViewModel = new ViewModelProvider(this).get(MiscViewModel.class);
        fileUploadViewModel = new ViewModelProvider(this).get(FileUploadViewModel.class);
        // Because the observer is registered once here, every upload, including repeated ones,
        // reports through onUploadResult.
        fileUploadViewModel.getUploadResult().observe(this, this::onUploadResult);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera and album results come back through this callback, so the picker can deliver
        // a file only if the result is forwarded here.
        imagePicker.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imagePicker.release();
    }

    @OnClick({R.id.title_back_iv, R.id.submit_btn, R.id.feedback_img_layout, R.id.tv_record, R.id.edit_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                AnalyticsManager.getInstance().trackEvent(UiEvent.FEEDBACK_RETURN);
                finish();
                break;
            case R.id.edit_layout:
                //点击空白处，关闭软键盘
                KeyboardUtil.hideKeyboard(this, contentEt);
                break;
            case R.id.submit_btn:
                submitFeedback();
                AnalyticsManager.getInstance().trackEvent(UiEvent.FEEDBACK_SUBMIT);
                break;
            case R.id.feedback_img_layout:
                // The dialog and its options are created on the first tap and reused after that.
                if (pickDialog == null) {
                    pickDialog = new CommListDialog(this, (position, text) -> onPickTypeSelected(position));
                    pickOptions = new ArrayList<>();
                    pickOptions.add(getString(R.string.take_photo));
                    pickOptions.add(getString(R.string.choose_from_albums));
                }
                pickDialog.showItems(pickOptions);
                AnalyticsManager.getInstance().trackEvent(UiEvent.FEEDBACK_UPLOAD);
                break;
            case R.id.tv_record:
                startActivity(FeedbackRecordActivity.newIntent(this));
                break;
            default:
        }
    }

    private void onPickTypeSelected(int position) {
        pickDialog.dismiss();
        // Any other position is ignored, since only two options are offered.
        if (position == 0) {
            imagePicker.takePhoto(false);
        } else if (position == 1) {
            imagePicker.pickFromAlbum(false);
        }
    }

    private void onImageSelected(File imageFile) {
        // On success the loading indicator is dismissed by onUploadResult.
        showLoading(R.string.tip_uploading_image);
        fileUploadViewModel.uploadFromActivity(this, imageFile);
    }


    private void submitFeedback() {
        String content = contentEt.getText().toString();
        // Either text or an uploaded image is enough. The submit is refused with a tip only when
        // both are empty.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(imageUrl)) {
            ToastUtils.showShortToast(this, R.string.tip_feedback_content_empty);
            return;
        }

        showLoading(R.string.tip_submitting);
        miscViewModel.addFeedback2(content, imageUrl).observe(this, this::onSubmitResult);
    }

    private void onSubmitResult(ApiResult result) {
        dismissLoading();
        if (result.isSuccess()) {
            // On success the server's message is shown and the screen closes. On failure the
            // message is shown and the screen stays open, so the user can try again.
            ToastUtils.showShortToast(this, result.getMessage());
            finish();
        } else {
            ToastUtils.showShortToast(this, result.getMessage());
        }
    }

    private void onUploadResult(ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            // The upload reply carries the image URL as its data, cast to String here.
            imageUrl = (String) result.getData();
            ImageLoader.Builder builder = new ImageLoader.Builder(this);
            builder.roundCorners();
            builder.cornerRadius(8);
            builder.build().loadImage(imageUrl, feedbackImg);
        } else {
            showResultById(R.string.upload_error, false);
        }
    }
}
