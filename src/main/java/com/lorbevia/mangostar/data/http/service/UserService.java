package com.lorbevia.mangostar.data.http.service;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.model.Account;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Backend API "user/…". Obtained with ServiceFactory.create(); methods return a Retrofit Call.
 * Each method is a POST; its argument, if any, is the JSON body.
 */
public interface UserService {

    @POST("user/fetchUserAccountByAction")
    Call<ApiResult<Account>> fetchUserAccountByAction(@Body BaseParam<Object> param);
}
