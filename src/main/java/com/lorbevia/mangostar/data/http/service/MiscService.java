/*
 * Maps assorted app-wide requests onto Retrofit POSTs: banners for several screens, bulletins,
 * feedback and reports, bans, version info, games, guides, task data and IP-based country lookup.
 * Many of these take a BaseParam<Object>, whose payload type is left open rather than tied to a
 * param class.
 */
package com.lorbevia.mangostar.data.http.service;

import androidx.lifecycle.LiveData;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.FeedbackParam;
import com.lorbevia.mangostar.data.http.param.LiveTypeParam;
import com.lorbevia.mangostar.data.http.param.PageParam;
import com.lorbevia.mangostar.data.http.param.ReportParam;
import com.lorbevia.mangostar.data.http.param.TextParam;
import com.lorbevia.mangostar.data.model.Banner;
import com.lorbevia.mangostar.data.model.Bulletin;
import com.lorbevia.mangostar.data.model.Button;
import com.lorbevia.mangostar.data.model.FeedbackRecord;
import com.lorbevia.mangostar.data.model.FirstChargeReward;
import com.lorbevia.mangostar.data.model.Game;
import com.lorbevia.mangostar.data.model.Guidance;
import com.lorbevia.mangostar.data.model.IpToCountry;
import com.lorbevia.mangostar.data.model.Report;
import com.lorbevia.mangostar.data.model.RickForbid;
import com.lorbevia.mangostar.data.model.TaskWatch;
import com.lorbevia.mangostar.data.model.VersionInfo;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Backend API "misc/…". Obtained with ApiServiceFactory.create(); methods return LiveData, but
 * fetchSplashBanners, a plain Call for ServiceFactory (its repository has no lifecycle). Each
 * method is a POST; its argument, if any, is the JSON body.
 */
public interface MiscService {

    @POST("misc/addFeedback")
    LiveData<ApiResult> addFeedback(@Body BaseParam<FeedbackParam> param);

    /**
     * fetchGiftHeaderBanners is the only banner call with a typed body, a LiveTypeParam. The other
     * banner fetches all send BaseParam<Object>.
     */
    @POST("misc/fetchGiftHeaderBanners")
    LiveData<ApiResult<List<Banner>>> fetchGiftHeaderBanners(@Body BaseParam<LiveTypeParam> param);

    /**
     * fetchBanTime and forbid both decode a RickForbid. fetchBanTime sends an open Object body,
     * while forbid sends a TextParam.
     */
    @POST("misc/fetchBanTime")
    LiveData<ApiResult<RickForbid>> fetchBanTime(@Body BaseParam<Object> param);

    @POST("misc/fetchBulletins")
    LiveData<ApiResult<List<Bulletin>>> fetchBulletins(@Body BaseParam<Object> param);

    @POST("misc/fetchChargeBanners")
    LiveData<ApiResult<List<Banner>>> fetchChargeBanners(@Body BaseParam<Object> param);

    /**
     * Feedback records and games are both paged through PageParam.
     */
    @POST("misc/fetchFeedbackRecords")
    LiveData<ApiResult<List<FeedbackRecord>>> fetchFeedbackRecords(@Body BaseParam<PageParam> param);

    @POST("misc/fetchFirstChargeReward")
    LiveData<ApiResult<FirstChargeReward>> fetchFirstChargeReward(@Body BaseParam<Object> param);

    @POST("misc/fetchGames")
    LiveData<ApiResult<List<Game>>> fetchGames(@Body BaseParam<PageParam> param);

    @POST("misc/fetchHostBanners")
    LiveData<ApiResult<List<Banner>>> fetchHostBanners(@Body BaseParam<Object> param);

    @POST("misc/fetchLiveGuide")
    LiveData<ApiResult<List<Guidance>>> fetchLiveGuide(@Body BaseParam<Object> param);

    @POST("misc/fetchNewTabBanners")
    LiveData<ApiResult<List<Banner>>> fetchNewTabBanners(@Body BaseParam<Object> param);

    @POST("misc/fetchReport")
    LiveData<ApiResult<List<Report>>> fetchReport(@Body BaseParam<Object> param);

    @POST("misc/fetchSplashBanners")
    Call<ApiResult<List<Banner>>> fetchSplashBanners(@Body BaseParam<Object> param);

    @POST("misc/fetchVersionInfo")
    LiveData<ApiResult<VersionInfo>> fetchVersionInfo(@Body BaseParam<Object> param);

    @POST("misc/forbid")
    LiveData<ApiResult<RickForbid>> forbid(@Body BaseParam<TextParam> param);

    /**
     * No typed request field is declared for this call, and the reply decodes into IpToCountry.
     */
    @POST("misc/ipToCountry")
    LiveData<ApiResult<IpToCountry>> ipToCountry(@Body BaseParam<Object> param);

    /**
     * report and reportChat send the same ReportParam type and reply with a raw ApiResult that
     * carries no typed data.
     */
    @POST("misc/report")
    LiveData<ApiResult> report(@Body BaseParam<ReportParam> param);

    @POST("misc/reportChat")
    LiveData<ApiResult> reportChat(@Body BaseParam<ReportParam> param);

    /**
     * The body is a free-form map, so its keys become the JSON field names sent and are not
     * checked by the compiler.
     */
    @POST("misc/fetchTaskWatch")
    LiveData<ApiResult<TaskWatch>> fetchTaskWatch(@Body BaseParam<Map<String, Object>> param);

    /**
     * Button here is the app's own data.model.Button, not an Android widget class.
     */
    @POST("misc/fetchTaskButton")
    LiveData<ApiResult<Button>> fetchTaskButton(@Body BaseParam<Object> param);

    /**
     * reportShare and forbidUser reply with a raw ApiResult, so callers get no typed data back.
     */
    @POST("misc/reportShare")
    LiveData<ApiResult> reportShare(@Body BaseParam<Object> param);

    @POST("misc/forbidUser")
    LiveData<ApiResult> forbidUser(@Body BaseParam<Map<String, Object>> param);
}
