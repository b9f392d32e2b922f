/*
 * Maps user-related requests onto Retrofit POSTs: following, blacklist management, profile and
 * level lookups, account balance, live income and time, and contacts. Only
 * fetchUserAccountByAction returns a Retrofit Call; all the rest return LiveData.
 */
package com.lorbevia.mangostar.data.http.service;

import androidx.lifecycle.LiveData;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.MemberParam;
import com.lorbevia.mangostar.data.http.param.PageParam;
import com.lorbevia.mangostar.data.model.Account;
import com.lorbevia.mangostar.data.model.Level;
import com.lorbevia.mangostar.data.model.LiveIncome;
import com.lorbevia.mangostar.data.model.LiveTime;
import com.lorbevia.mangostar.data.model.LiveUser;
import com.lorbevia.mangostar.data.model.SimpleUserInfo;
import com.lorbevia.mangostar.data.model.UserInfo;
import com.lorbevia.mangostar.data.model.UserInfoEdit;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Backend API "user/…". Methods returning LiveData are called on a service from
 * ApiServiceFactory.create(), those returning a Retrofit Call on one from ServiceFactory.create().
 * Each method is a POST; its argument, if any, is the JSON body.
 */
public interface UserService {

    /**
     * Decodes the same Account type as fetchAccount, but as a Call. Nothing is sent until the
     * caller executes or enqueues it, and execute() blocks its thread.
     */
    @POST("user/fetchUserAccountByAction")
    Call<ApiResult<Account>> fetchUserAccountByAction(@Body BaseParam<Object> param);

    /**
     * follow, unfollow, addBlacklist and removeBlacklist all send MemberParam and reply with a raw
     * ApiResult that carries no typed data.
     */
    @POST("user/follow")
    LiveData<ApiResult> follow(@Body BaseParam<MemberParam> param);

    @POST("user/unfollow")
    LiveData<ApiResult> unfollow(@Body BaseParam<MemberParam> param);

    @POST("user/followAll")
    LiveData<ApiResult> followAll(@Body BaseParam<Map<String, Object>> param);

    @POST("user/addBlacklist")
    LiveData<ApiResult> addBlacklist(@Body BaseParam<MemberParam> param);

    @POST("user/removeBlacklist")
    LiveData<ApiResult> removeBlacklist(@Body BaseParam<MemberParam> param);

    /**
     * LiveUser here is data.model.LiveUser, a different class from the IM payload LiveUser that
     * BulletChat reads.
     */
    @POST("user/fetchBlacklist")
    LiveData<ApiResult<List<LiveUser>>> fetchBlacklist(@Body BaseParam<PageParam> param);

    @POST("user/checkBehavior")
    LiveData<ApiResult> checkBehavior(@Body BaseParam<Map<String, Object>> param);

    /**
     * fetchUserInfo and updateUserInfo both decode UserInfo. fetchSimpleUserInfo takes the same
     * MemberParam body but decodes the separate SimpleUserInfo type.
     */
    @POST("user/fetchUserInfo")
    LiveData<ApiResult<UserInfo>> fetchUserInfo(@Body BaseParam<MemberParam> param);

    @POST("user/fetchSimpleUserInfo")
    LiveData<ApiResult<SimpleUserInfo>> fetchSimpleUserInfo(@Body BaseParam<MemberParam> param);

    @POST("user/fetchLevel")
    LiveData<ApiResult<Level>> fetchLevel(@Body BaseParam<Object> param);

    @POST("user/fetchAccount")
    LiveData<ApiResult<Account>> fetchAccount(@Body BaseParam<Object> param);

    /**
     * Income and live time are queried with map bodies whose keys become the JSON field names
     * sent. The compiler does not check those keys.
     */
    @POST("user/fetchLiveIncome")
    LiveData<ApiResult<LiveIncome>> fetchLiveIncome(@Body BaseParam<Map<String, Object>> param);

    @POST("user/fetchLiveTime")
    LiveData<ApiResult<LiveTime>> fetchLiveTime(@Body BaseParam<Map<String, Object>> param);

    @POST("user/updateUserInfo")
    LiveData<ApiResult<UserInfo>> updateUserInfo(@Body BaseParam<UserInfoEdit> param);

    @POST("user/fetchContacts")
    LiveData<ApiResult<List<LiveUser>>> fetchContacts(@Body BaseParam<Map<String, Object>> param);
}
