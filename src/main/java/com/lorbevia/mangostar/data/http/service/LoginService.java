/*
 * Maps the sign-in and registration flow onto Retrofit POST requests: social and password logins,
 * SMS code request and check, registration, phone binding and password setup. facebookLogin,
 * googleLogin, pwdLogin, smsLogin and register all decode LoginData, while checkLogin decodes a
 * Checkin.
 */
package com.lorbevia.mangostar.data.http.service;

import androidx.lifecycle.LiveData;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.BindPhoneParam;
import com.lorbevia.mangostar.data.http.param.CheckParam;
import com.lorbevia.mangostar.data.http.param.CheckRegisterParam;
import com.lorbevia.mangostar.data.http.param.CheckSMSParam;
import com.lorbevia.mangostar.data.http.param.FacebookLoginParam;
import com.lorbevia.mangostar.data.http.param.GoogleLoginParam;
import com.lorbevia.mangostar.data.http.param.PwdLoginParam;
import com.lorbevia.mangostar.data.http.param.RegisterParam;
import com.lorbevia.mangostar.data.http.param.SMSLoginParam;
import com.lorbevia.mangostar.data.http.param.SMSParam;
import com.lorbevia.mangostar.data.http.param.SetPwdParam;
import com.lorbevia.mangostar.data.model.Checkin;
import com.lorbevia.mangostar.data.model.LoginData;
import com.lorbevia.mangostar.data.model.RegisterToken;
import com.lorbevia.mangostar.data.model.SMSCode;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Backend API "login/…". Obtained with ApiServiceFactory.create(); methods return LiveData. Each
 * method is a POST; its argument, if any, is the JSON body.
 */
public interface LoginService {

    /**
     * The reply data reuses BindPhoneParam, the same type bindPhone sends as its body, so a
     * decoded value already has the shape bindPhone takes.
     */
    @POST("login/bindPhoneCheck")
    LiveData<ApiResult<BindPhoneParam>> bindPhoneCheck(@Body BaseParam<Object> param);

    @POST("login/facebookLogin")
    LiveData<ApiResult<LoginData>> facebookLogin(@Body BaseParam<FacebookLoginParam> param);

    @POST("login/googleLogin")
    LiveData<ApiResult<LoginData>> googleLogin(@Body BaseParam<GoogleLoginParam> param);

    @POST("login/checkLogin")
    LiveData<ApiResult<Checkin>> checkLogin(@Body BaseParam<CheckParam> param);

    /**
     * checkRegister yields a RegisterToken, a different type from the LoginData that register
     * returns.
     */
    @POST("login/checkRegister")
    LiveData<ApiResult<RegisterToken>> checkRegister(@Body BaseParam<CheckRegisterParam> param);

    @POST("login/pwdLogin")
    LiveData<ApiResult<LoginData>> pwdLogin(@Body BaseParam<PwdLoginParam> param);

    @POST("login/smsLogin")
    LiveData<ApiResult<LoginData>> smsLogin(@Body BaseParam<SMSLoginParam> param);

    /**
     * bindPhone, setPwd and checkSMS declare a raw ApiResult, so their replies carry no typed
     * data.
     */
    @POST("login/bindPhone")
    LiveData<ApiResult> bindPhone(@Body BaseParam<BindPhoneParam> param);

    @POST("login/register")
    LiveData<ApiResult<LoginData>> register(@Body BaseParam<RegisterParam> param);

    /**
     * Unlike every other call here, the body is a bare String rather than a BaseParam. Whatever
     * the configured converter writes for a string becomes the whole request body.
     */
    @POST("login/revokeCancellation")
    LiveData<ApiResult> revokeCancellation(@Body String key);

    @POST("login/sms")
    LiveData<ApiResult<SMSCode>> sms(@Body BaseParam<SMSParam> param);

    @POST("login/setPwd")
    LiveData<ApiResult> setPwd(@Body BaseParam<SetPwdParam> param);

    @POST("login/checkSMS")
    LiveData<ApiResult> checkSMS(@Body BaseParam<CheckSMSParam> param);
}
