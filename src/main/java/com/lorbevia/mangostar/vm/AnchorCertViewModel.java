package com.lorbevia.mangostar.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.service.AnchorCertService;
import com.lorbevia.mangostar.data.model.CertCodeCheck;
import com.lorbevia.mangostar.data.model.CertResult;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Anchor certification. Stateless: each call returns the LiveData of a new request.
 */
public class AnchorCertViewModel extends ViewModel {

    /**
     * The user's current certification; a success with no data means none was submitted.
     */
    public LiveData<ApiResult<CertResult>> getCertResult() {
        return ApiServiceFactory.create(AnchorCertService.class).fetchResult(new BaseParam<>());
    }

    public LiveData<ApiResult<CertCodeCheck>> checkCode(String code) {
        Map<String, Object> param = new HashMap<>();
        param.put("code", code);
        return ApiServiceFactory.create(AnchorCertService.class).checkCode(new BaseParam<>(param));
    }

    /**
     * cover and photo are the uploaded image urls; they may be empty when the user skipped that
     * step.
     */
    public LiveData<ApiResult> submitCert(String code, String cover, String photo, int certType) {
        Map<String, Object> param = new HashMap<>();
        param.put("code", code);
        param.put("cover", cover);
        param.put("photo", photo);
        param.put("certType", certType);
        return ApiServiceFactory.create(AnchorCertService.class).submit(new BaseParam<>(param));
    }
}
