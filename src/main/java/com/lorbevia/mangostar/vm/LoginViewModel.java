/*
 * Signs users in through Facebook, Google, password, SMS or registration, and tears the session
 * down again on logout. Every sign-in path ends in handleLoginResult. On success it stores the
 * token, user and IM settings, and in every case it turns the response code into a numbered
 * LoginEvent. The Google path returns through an activity result, so the hosting activity must
 * forward onActivityResult here with request code 100. Password, SMS and registration results are
 * observed with the caller's LifecycleOwner, while the social paths attach a one-shot forever
 * observer. The remaining methods return the service LiveData untouched for the caller to observe.
 */
package com.lorbevia.mangostar.vm;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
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
import com.lorbevia.mangostar.data.http.service.LoginService;
import com.lorbevia.mangostar.data.model.AppConfs;
import com.lorbevia.mangostar.data.model.Cancellation;
import com.lorbevia.mangostar.data.model.Checkin;
import com.lorbevia.mangostar.data.model.Country;
import com.lorbevia.mangostar.data.model.Gender;
import com.lorbevia.mangostar.data.model.IMSettings;
import com.lorbevia.mangostar.data.model.LoginData;
import com.lorbevia.mangostar.data.model.RegisterToken;
import com.lorbevia.mangostar.data.model.SMSCode;
import com.lorbevia.mangostar.data.model.ThirdPartRegisterInfo;
import com.lorbevia.mangostar.data.model.UserFull;
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager;
import com.lorbevia.mangostar.data.model.manager.ChatListLiveData;
import com.lorbevia.mangostar.data.model.manager.IMStateLiveData;
import com.lorbevia.mangostar.data.model.manager.RickChat;
import com.lorbevia.mangostar.data.model.manager.RickLive;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.data.repository.CertInfoRepo;
import com.lorbevia.mangostar.data.repository.IMSettingsRepo;
import com.lorbevia.mangostar.data.repository.UserRepo;
import com.lorbevia.mangostar.core.im.AppInitializer;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.ServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.model.result.LoginEvent;
import com.lorbevia.mangostar.network.api.request.ResultCode;
import com.lorbevia.mangostar.service.firebase.FcmTopics;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.util.PlayServicesUtils;

import java.util.Arrays;

/**
 * Runs the login flows and reports each outcome as a LoginEvent on loginResult. The activity
 * passed to the Facebook and Google entry points is not kept; server calls are observed until
 * their first result.
 */
public class LoginViewModel extends ViewModel {
    /**
     * Only handleLoginResult and handleGoogleSignIn post here. Since they use postValue, two
     * outcomes posted before the main thread runs collapse to the last one.
     */
    private MutableLiveData<LoginEvent> loginResult = new MutableLiveData<>();
    /**
     * Set by loginWithGoogle and not cleared anywhere in this class, so once any Google sign-in
     * has started, every later token is sent.
     */
    private boolean googleLoginRequested;

    /**
     * Only reached from loginWithFacebook. The observer is removed after the first result.
     */
    private void loginFacebook(String token) {
        FacebookLoginParam param = new FacebookLoginParam(token);
        observeLogin(ApiServiceFactory.create(LoginService.class)
                .facebookLogin(new BaseParam<>(param)));
    }

    /**
     * observeForever needs no LifecycleOwner, which the social paths have none of here. The
     * observer removes itself before handling, so a second value on the same source is not
     * processed.
     */
    private void observeLogin(LiveData<ApiResult<LoginData>> source) {
        source.observeForever(new Observer<ApiResult<LoginData>>() {
            @Override
            public void onChanged(ApiResult<LoginData> result) {
                source.removeObserver(this);
                handleLoginResult(result);
            }
        });
    }

    /**
     * Unlike observeLogin, this observer stays attached for as long as the owner's lifecycle
     * allows, so every value the source emits reaches handleLoginResult.
     */
    private Observer<ApiResult<LoginData>> createLoginObserver() {
        return this::handleLoginResult;
    }

    private void loginGoogle(String token) {
        // Unless loginWithGoogle has been called, no request is made and no LoginEvent is posted.
        if (!googleLoginRequested) {
            return;
        }
        GoogleLoginParam param = new GoogleLoginParam(token);
        observeLogin(ApiServiceFactory.create(LoginService.class)
                .googleLogin(new BaseParam<>(param)));
    }

    /**
     * Builds the same sign-in options as loginWithGoogle but from the application context, since
     * logout receives no activity.
     */
    private void signOutGoogle() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(MangoStarApplication.getInstance().getString(R.string.default_web_client_id))
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(MangoStarApplication.getInstance(), gso);
        mGoogleSignInClient.signOut();
    }

    /**
     * getResult throws ApiException when sign-in failed. On success the ID token goes to
     * loginGoogle, which sends it only if googleLoginRequested is set, and the success event is
     * tracked either way.
     */
    private void handleGoogleSignIn(@NonNull Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            loginGoogle(account.getIdToken());
            AnalyticsManager.getInstance().trackEvent(UiEvent.OAUTH_GOOGLE_SUCCESS);
        } catch (ApiException e) {
            int statusCode = e.getStatusCode();
            // 12501 and 16 mean the user cancelled the sign-in
            if (statusCode == 12501 || statusCode == 16) {
                // A cancelled sign-in posts event 4. It skips both the failure analytics event and
                // the Crashlytics report that the other branch sends before posting event 3.
                loginResult.postValue(new LoginEvent(4));
            } else {
                AnalyticsManager.getInstance().trackEvent(UiEvent.OAUTH_GOOGLE_FAIL);
                FirebaseCrashlytics.getInstance().recordException(e);
                loginResult.postValue(new LoginEvent(3));
            }
        }
    }

    /**
     * Maps four failure codes to their own analytics events; any other code tracks nothing.
     */
    private void reportRegisterFailure(ApiResult<LoginData> result) {
        if (result.getCode() == ResultCode.F_NET_ERROR) {
            AnalyticsManager.getInstance().trackEvent(UiEvent.REGISTER_FAIL_NET_ERROR);
        } else if (result.getCode() == ResultCode.F_UNKNOWN) {
            AnalyticsManager.getInstance().trackEvent(UiEvent.REGISTER_FAIL_UNKNOWN);
        } else if (result.getCode() == ResultCode.F_EXT_ACCESS) {
            AnalyticsManager.getInstance().trackEvent(UiEvent.REGISTER_FAIL_EXT_ACCESS);
        } else if (result.getCode() == ResultCode.F_EXPIRE) {
            AnalyticsManager.getInstance().trackEvent(UiEvent.REGISTER_FAIL_EXPIRE);
        }
    }

    /**
     * The result code decides the event. S_OK posts 1 with the check-in, F_NEED_REG posts 5 with
     * registration details, F_CANCELLATION posts 6 with the cancellation key and day, and every
     * other code posts 2 with the server message.
     */
    private void handleLoginResult(ApiResult result) {
        String msg = result.getMessage();
        LoginData data;
        switch (result.getCode()) {
            case S_OK:
                // The token, user and IM settings are saved and the app config updated before
                // event 1 is posted, so an observer reacting to it finds them already stored. Both
                // helpers return without writing when the data is null.
                saveLoginData(result);
                updateAppConfig(result);
                // The AppsFlyer customer id is the uid written as a decimal string, so uid 1234
                // becomes "1234"; logout resets it to an empty string.
                AppsFlyerLib.getInstance().setCustomerUserId(String.valueOf(((LoginData) result.getData()).getFullUser().getUser().getUid()));
                loginResult.postValue(new LoginEvent(1, ((LoginData) result.getData()).getCheckin()));
                break;
            case F_NEED_REG:
                data = (LoginData) result.getData();
                // The register token, username and avatar from the response travel in the event
                // together with the server message.
                ThirdPartRegisterInfo info = new ThirdPartRegisterInfo();
                info.setRegisterToken(data.getRegisterToken());
                info.setUsername(data.getUserName());
                info.setAvatar(data.getAvatar());
                loginResult.postValue(new LoginEvent(5, info, msg));
                break;
            case F_CANCELLATION:
                Cancellation cancellation = new Cancellation();
                cancellation.setCancellationKey(((LoginData) result.getData()).getCancellationKey());
                cancellation.setDay(((LoginData) result.getData()).getDay());
                loginResult.postValue(new LoginEvent(6, cancellation, result.getMessage()));
                break;
            default:
                loginResult.postValue(new LoginEvent(2, msg));
                // Failure analytics are sent only while RegisterToken.sToken holds a value, the
                // same static token register2 reads. With no token set, only event 2 is posted.
                if (!TextUtils.isEmpty(RegisterToken.sToken)) {
                    reportRegisterFailure(result);
                }
                break;
        }
    }

    public LiveData<ApiResult<Checkin>> checkLogin2(String streamName, double lng, double lat) {
        CheckParam param = new CheckParam(streamName, lng, lat);
        return ApiServiceFactory.create(LoginService.class)
                .checkLogin(new BaseParam<>(param));
    }

    public LiveData<ApiResult<RegisterToken>> checkRegister2(String phone, String region) {
        return ApiServiceFactory.create(LoginService.class).
                checkRegister(new BaseParam<>(new CheckRegisterParam(phone, region)));
    }

    /**
     * With an active Facebook token the server login starts at once. Otherwise only the Facebook
     * login UI is opened with the public_profile permission, and no server request is made in this
     * call.
     */
    public void loginWithFacebook(BaseActivity activity) {
        if (AccessToken.isCurrentAccessTokenActive()) {
            loginFacebook(AccessToken.getCurrentAccessToken().getToken());
        } else {
            LoginManager.getInstance().logIn(activity, Arrays.asList("public_profile"));
        }
    }

    /**
     * Releases the base URL, clears both service factories and resets the IM state. Only logout
     * calls it, after the user, live and chat managers have been reset.
     */
    private void clearCaches() {
        BaseUrlManager.release();
        ApiServiceFactory.clear();
        ServiceFactory.clear();
        IMStateLiveData.getInstance().reset();
    }

    /**
     * A missing LoginData or a missing config leaves the stored config untouched.
     */
    private void updateAppConfig(ApiResult<LoginData> result) {
        LoginData loginData = result.getData();
        if (loginData == null) {
            return;
        }
        AppConfs appConfs = loginData.getConfData();
        if(appConfs ==null) {
            return;
        }
        new AppConfsRepo().updateConfig(appConfs);
    }

    /**
     * Both repos are written from the same response, and a null LoginData writes neither. A null
     * token, user or settings value inside it is passed through as it is.
     */
    private void saveLoginData(ApiResult<LoginData> result) {
        LoginData loginData = result.getData();
        if (loginData == null) {
            return;
        }
        String token = loginData.getToken();
        UserFull user = loginData.getFullUser();
        IMSettings setting = loginData.getIMSettings();
        new UserRepo().save(token, user);
        new IMSettingsRepo().save(setting);
    }

    public LiveData<ApiResult<BindPhoneParam>> checkBindPhone() {
        return ApiServiceFactory.create(LoginService.class)
                .bindPhoneCheck(new BaseParam<>());
    }

    public MutableLiveData<LoginEvent> getLoginResult() {
        return loginResult;
    }

    /**
     * The result depends only on whether UserRepo.load returns a value.
     */
    public boolean isLoggedIn() {
        return new UserRepo().load() != null;
    }

    /**
     * The flag is set before the Play Services check, so it stays set even when the check fails
     * and no sign-in starts. Request code 100 must match the check in onActivityResult, which is
     * where the sign-in result comes back.
     */
    public void loginWithGoogle(BaseActivity activity) {
        googleLoginRequested = true;
        if (!PlayServicesUtils.checkPlayServices(activity, true)) {
            return;
        }
        activity.showLoading();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.default_web_client_id))
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
        activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), 100);
    }

    /**
     * First clears the chat list, certificate info, AppsFlyer id, unicast push topic and
     * initializer. It then signs out of Google, resets the user, live and chat managers and the
     * network caches, and deletes the stored user and IM settings last.
     */
    public void logout() {
        ChatListLiveData.getInstance().clear();
        CertInfoRepo.getInstance().clear();
        AppsFlyerLib.getInstance().setCustomerUserId("");
        FcmTopics.unsubscribeUnicast();
        AppInitializer.reset();
        signOutGoogle();
        UserManager.getInstance().reset();
        RickLive.Companion.getINSTANCE().reset();
        RickChat.Companion.getINSTANCE().reset();
        clearCaches();
        new UserRepo().deleteAll();
        new IMSettingsRepo().deleteAll();
    }

    /**
     * Other request codes are ignored, so the activity can forward every result here. A null
     * intent is handed to GoogleSignIn as it is.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 100) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignIn(task);
        }
    }

    /**
     * Results arrive only while the owner's lifecycle allows. Each call starts a new request with
     * its own observer, and every value it emits goes through handleLoginResult.
     */
    public void loginWithPassword(LifecycleOwner owner, String username, String password, String region) {
        PwdLoginParam param = new PwdLoginParam(username, password, region);
        ApiServiceFactory.create(LoginService.class).
                pwdLogin(new BaseParam<>(param))
                .observe(owner, createLoginObserver());
    }

    public void loginWithSms(LifecycleOwner owner, String phone, String token, String region) {
        SMSLoginParam param = new SMSLoginParam(phone, token, region);
        ApiServiceFactory.create(LoginService.class).
                smsLogin(new BaseParam<>(param))
                .observe(owner, createLoginObserver());
    }

    /**
     * The arguments are reordered for BindPhoneParam, whose constructor takes the password before
     * the region.
     */
    public LiveData<ApiResult> bindPhone2(String phone, String token, String region, String password) {
        BindPhoneParam param = new BindPhoneParam(phone, token, password, region);
        return ApiServiceFactory.create(LoginService.class).
                bindPhone(new BaseParam<>(param));
    }

    /**
     * Reads RegisterToken.sToken at call time, so it must already be set. Country must be non-null
     * because its code and full name are read. The outcome goes through handleLoginResult like a
     * login.
     */
    public void register2(LifecycleOwner owner, String username, Gender gender, long birthDay, Country country,
                          String pwd, String invitationCode) {
        RegisterParam param = new RegisterParam(username, gender, birthDay, country.getCode(), country.getFullName(),
                pwd, RegisterToken.sToken, invitationCode);
        ApiServiceFactory.create(LoginService.class).register(new BaseParam<>(param))
                .observe(owner, createLoginObserver());
    }

    /**
     * The key goes to the service as it is, without the BaseParam wrapper the other calls use.
     */
    public LiveData<ApiResult> revokeCancellation2(String key) {
        return ApiServiceFactory.create(LoginService.class).revokeCancellation(key);
    }

    public LiveData<ApiResult<SMSCode>> sendSms(String phone, String region) {
        SMSParam param = new SMSParam(phone, region);
        return ApiServiceFactory.create(LoginService.class).sms(new BaseParam<>(param));
    }

    public LiveData<ApiResult> setPassword(String phone, String region, String pwd, String token) {
        SetPwdParam param = new SetPwdParam(phone, region, pwd, token);
        return ApiServiceFactory.create(LoginService.class).setPwd(new BaseParam<>(param));
    }

    /**
     * Sends the phone, region and SMS token together in one CheckSMSParam and returns the raw
     * result.
     */
    public LiveData<ApiResult> checkSms(String phone,String region,String token) {
        CheckSMSParam param=new CheckSMSParam(phone, region, token);
        return ApiServiceFactory.create(LoginService.class).checkSMS(new BaseParam<>(param));
    }
}
