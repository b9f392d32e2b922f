package com.lorbevia.mangostar.data.http.service;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.model.CertResult;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Backend API "anchorCert/…". Obtained with ServiceFactory.create(); methods return a Retrofit
 * Call. Each method is a POST; its argument, if any, is the JSON body.
 */
public interface AnchorCertService {

    @POST("anchorCert/fetchResultByForeground")
    Call<ApiResult<CertResult>> fetchResultByForeground(@Body BaseParam<Object> param);
}
