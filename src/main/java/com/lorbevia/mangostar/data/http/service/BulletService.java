package com.lorbevia.mangostar.data.http.service;

import androidx.lifecycle.LiveData;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.BulletListParam;
import com.lorbevia.mangostar.data.http.param.BulletSendParam;
import com.lorbevia.mangostar.data.model.BulletListData;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Backend API "bullet/…". Obtained with ApiServiceFactory.create(); methods return LiveData. Each
 * method is a POST; its argument, if any, is the JSON body.
 */
public interface BulletService {

    @POST("bullet/fetchBullets")
    LiveData<ApiResult<BulletListData>> fetchBullets(@Body BaseParam<BulletListParam> param);

    @POST("bullet/send")
    LiveData<ApiResult> send(@Body BaseParam<BulletSendParam> param);
}
