/*
 * Uploads a file in two steps. First it requests an upload token keyed by the file name. When that
 * token LiveData emits, it passes the token and the file to FileUploader and then publishes one
 * ApiResult<String> on uploadResult. Callers start with uploadFromFragment or uploadFromActivity
 * and observe getUploadResult for the file URL or an error. The token requests can also be called
 * directly.
 */
package com.lorbevia.mangostar.vm;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.FileUploadTokenParam;
import com.lorbevia.mangostar.data.http.service.FileUploadService;
import com.lorbevia.mangostar.data.model.FileUploadToken;
import com.lorbevia.mangostar.loader.FileUploader;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.api.request.ResultCode;
import com.lorbevia.mangostar.util.LogUtil;

import java.io.File;

/**
 * 请求上传凭证并获取上传结果
 */

public class FileUploadViewModel extends ViewModel {

    /**
     * Holds the output of every upload started by this instance, so a later upload replaces the
     * value of an earlier one.
     */
    private MutableLiveData<ApiResult<String>> uploadResult;

    public FileUploadViewModel() {
        uploadResult = new MutableLiveData<>();
    }

    private void onTokenReadyForActivity(File file, ApiResult tokenResult) {
        uploadFile(file, tokenResult);
    }

    private void onTokenReadyForFragment(File file, ApiResult tokenResult) {
        uploadFile(file, tokenResult);
    }

    /**
     * Posts one result for each token emission. When the token request failed, it copies the
     * token's code and message. Otherwise FileUploader's callback sets S_OK with the file URL, or
     * F_NET_ERROR with the failure string as the message. postValue is used because it may be
     * called off the main thread.
     */
    private void uploadFile(File file, ApiResult<FileUploadToken> tokenResult) {
        ApiResult<String> result = ApiResult.create();
        if (tokenResult.isSuccess()) {
            FileUploader.upload(tokenResult.getData(), file, new FileUploader.UploadCallback() {
                @Override
                public void onFailure(String invalidToken) {
                    LogUtil.error("FileUploadViewModel", "upload failed:" + invalidToken);
                    result.setCode(ResultCode.F_NET_ERROR);
                    result.setMessage(invalidToken);
                    uploadResult.postValue(result);
                }

                @Override
                public void onSuccess(String fileUrl) {
                    LogUtil.debug("FileUploadViewModel", "upload succeed:" + fileUrl);
                    result.setCode(ResultCode.S_OK);
                    result.setData(fileUrl);
                    uploadResult.postValue(result);
                }
            });
        } else {
            LogUtil.error("FileUploadViewModel", "upload failed:" + tokenResult.getMessage());
            result.setCode(tokenResult.getCode());
            result.setMessage(tokenResult.getMessage());
            uploadResult.postValue(result);
        }
    }

    /**
     * Makes the same token request as requestUploadToken but on the music endpoint; the upload
     * methods below use only requestUploadToken.
     */
    public LiveData<ApiResult<FileUploadToken>> requestMusicUploadToken(String keyPrefix) {
        return ApiServiceFactory.create(FileUploadService.class).fetchMusicUploadToken(new BaseParam<>(new FileUploadTokenParam(keyPrefix)));
    }

    public LiveData<ApiResult<FileUploadToken>> requestUploadToken(String keyPrefix) {
        return ApiServiceFactory.create(FileUploadService.class).fetchUploadToken(new BaseParam<>(new FileUploadTokenParam(keyPrefix)));
    }

    public MutableLiveData<ApiResult<String>> getUploadResult() {
        return uploadResult;
    }

    public void uploadFromFragment(Fragment fragment, File file) {
        // The observer is bound to the fragment's lifecycle, so the token result arrives only
        // while the fragment is active. Every emission of the token LiveData starts an upload.
        requestUploadToken(file.getName()).observe(fragment, tokenResult -> onTokenReadyForFragment(file, tokenResult));
    }

    public void uploadFromActivity(FragmentActivity activity, File file) {
        requestUploadToken(file.getName()).observe(activity, tokenResult -> onTokenReadyForActivity(file, tokenResult));
    }
}
