package com.lorbevia.mangostar.data.http.service;

import androidx.lifecycle.LiveData;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.model.CertCodeCheck;
import com.lorbevia.mangostar.data.model.CertResult;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Backend API "anchorCert/…". Methods returning LiveData are called on a service from
 * ApiServiceFactory.create(), those returning a Retrofit Call on one from ServiceFactory.create().
 * Each method is a POST; its argument, if any, is the JSON body.
 */
public interface AnchorCertService {

    @POST("anchorCert/fetchResultByForeground")
    Call<ApiResult<CertResult>> fetchResultByForeground(@Body BaseParam<Object> param);

    @POST("anchorCert/fetchResult")
    LiveData<ApiResult<CertResult>> fetchResult(@Body BaseParam<Object> param);

    @POST("anchorCert/checkCode")
    LiveData<ApiResult<CertCodeCheck>> checkCode(@Body BaseParam<Map<String, Object>> param);

    @POST("anchorCert/submit")
    LiveData<ApiResult> submit(@Body BaseParam<Map<String, Object>> param);
}
