/*
 * Gives screens one place to request miscellaneous server data: banners, bulletins, feedback,
 * games, guides, reports, bans, and version and country lookups. Every method builds its
 * parameters, wraps them in BaseParam (empty when there are none) and returns the LiveData from a
 * MiscService obtained through ApiServiceFactory. Nothing is kept in the ViewModel itself, so the
 * returned LiveData is the only place a result appears.
 */
package com.lorbevia.mangostar.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.FeedbackParam;
import com.lorbevia.mangostar.data.http.param.LiveTypeParam;
import com.lorbevia.mangostar.data.http.param.PageParam;
import com.lorbevia.mangostar.data.http.param.ReportParam;
import com.lorbevia.mangostar.data.http.param.TextParam;
import com.lorbevia.mangostar.data.http.service.MiscService;
import com.lorbevia.mangostar.data.model.Banner;
import com.lorbevia.mangostar.data.model.Bulletin;
import com.lorbevia.mangostar.data.model.FeedbackRecord;
import com.lorbevia.mangostar.data.model.FirstChargeReward;
import com.lorbevia.mangostar.data.model.Game;
import com.lorbevia.mangostar.data.model.Guidance;
import com.lorbevia.mangostar.data.model.IpToCountry;
import com.lorbevia.mangostar.data.model.Report;
import com.lorbevia.mangostar.data.model.ReportType;
import com.lorbevia.mangostar.data.model.RickForbid;
import com.lorbevia.mangostar.data.model.VersionInfo;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiscViewModel extends ViewModel {

    /**
     * Feedback text and contact go together in one FeedbackParam. The raw ApiResult carries no
     * typed data.
     */
    public LiveData<ApiResult> addFeedback2(String content, String contact) {
        FeedbackParam param = new FeedbackParam(content, contact);
        return ApiServiceFactory.create(MiscService.class)
                .addFeedback(new BaseParam<>(param));
    }

    /**
     * Sends fetchGiftHeaderBanners with a LiveTypeParam built from the scroll flag.
     */
    public LiveData<ApiResult<List<Banner>>> getGiftHeaderBanners(boolean optionNeedScroll) {
        LiveTypeParam param = new LiveTypeParam(optionNeedScroll);
        return ApiServiceFactory.create(MiscService.class)
                .fetchGiftHeaderBanners(new BaseParam<>(param));
    }

    /**
     * Fetches the current ban details as a RickForbid, the same type forbidUser(String) returns.
     */
    public LiveData<ApiResult<RickForbid>> getBanTime() {
        return ApiServiceFactory.create(MiscService.class)
                .fetchBanTime(new BaseParam<>());
    }

    public LiveData<ApiResult<List<Bulletin>>> getBulletins() {
        return ApiServiceFactory.create(MiscService.class)
                .fetchBulletins(new BaseParam<>());
    }

    public LiveData<ApiResult<List<Banner>>> getChargeBanners() {
        return ApiServiceFactory.create(MiscService.class)
                .fetchChargeBanners(new BaseParam<>());
    }

    /**
     * Offset and length pass unchanged into PageParam, so getFeedbackRecords(0, 10) sends offset 0
     * and length 10; getGames pages the same way.
     */
    public LiveData<ApiResult<List<FeedbackRecord>>> getFeedbackRecords(int offset, int length) {
        PageParam param = new PageParam(offset, length);
        return ApiServiceFactory.create(MiscService.class)
                .fetchFeedbackRecords(new BaseParam<>(param));
    }

    public LiveData<ApiResult<FirstChargeReward>> getFirstChargeReward() {
        return ApiServiceFactory.create(MiscService.class)
                .fetchFirstChargeReward(new BaseParam<>());
    }

    public LiveData<ApiResult<List<Game>>> getGames(int offset, int length) {
        PageParam param = new PageParam(offset, length);
        return ApiServiceFactory.create(MiscService.class)
                .fetchGames(new BaseParam<>(param));
    }

    /**
     * Builds exactly the request getGiftHeaderBanners builds, so for the same flag both methods
     * send the same call to the same endpoint.
     */
    public LiveData<ApiResult<List<Banner>>> getLiveGiftBanners(boolean optionNeedScroll) {
        LiveTypeParam param = new LiveTypeParam(optionNeedScroll);
        return ApiServiceFactory.create(MiscService.class)
                .fetchGiftHeaderBanners(new BaseParam<>(param));
    }

    public LiveData<ApiResult<List<Banner>>> getHostBanners() {
        return ApiServiceFactory.create(MiscService.class)
                .fetchHostBanners(new BaseParam<>());
    }

    public LiveData<ApiResult<List<Guidance>>> getLiveGuide() {
        return ApiServiceFactory.create(MiscService.class)
                .fetchLiveGuide(new BaseParam<>());
    }

    public LiveData<ApiResult<List<Banner>>> getNewTabBanners() {
        return ApiServiceFactory.create(MiscService.class)
                .fetchNewTabBanners(new BaseParam<>());
    }

    public LiveData<ApiResult<List<Report>>> getReports() {
        return ApiServiceFactory.create(MiscService.class)
                .fetchReport(new BaseParam<>());
    }

    public LiveData<ApiResult<VersionInfo>> getVersionInfo() {
        return ApiServiceFactory.create(MiscService.class)
                .fetchVersionInfo(new BaseParam<>());
    }

    /**
     * Takes a free-text reason in a TextParam and returns a RickForbid. The overload below instead
     * takes a uid and message content and returns a raw ApiResult from a different endpoint.
     */
    public LiveData<ApiResult<RickForbid>> forbidUser(String reason) {
        TextParam param = new TextParam(reason);
        return ApiServiceFactory.create(MiscService.class)
                .forbid(new BaseParam<>(param));
    }

    public LiveData<ApiResult<IpToCountry>> getIpToCountry() {
        return ApiServiceFactory.create(MiscService.class)
                .ipToCountry(new BaseParam<>());
    }

    public LiveData<ApiResult> reportUser(long toSrcId, ReportType type, String access_token,
                                          String liveId, String option) {
        // Uses the five-argument ReportParam, with the access token and live id passed as strings.
        // reportChat2 uses the two-argument constructor with only the target id and the content.
        ReportParam param = new ReportParam(toSrcId, type, access_token, liveId, option);
        return ApiServiceFactory.create(MiscService.class)
                .report(new BaseParam<>(param));
    }

    public LiveData<ApiResult> reportChat2(long toSrcId, String content) {
        ReportParam param = new ReportParam(toSrcId, content);
        return ApiServiceFactory.create(MiscService.class).reportChat(new BaseParam<>(param));
    }

    /**
     * Forbids the user for the chat message content, from the remind dialog of the live room.
     */
    public LiveData<ApiResult> forbidUser(long uid, String content) {
        // Built as a map with the keys "uid" and "content" rather than as a parameter class; the
        // long uid is stored boxed as a Long.
        Map<String, Object> param = new HashMap<>();
        param.put("uid", uid);
        param.put("content", content);
        return ApiServiceFactory.create(MiscService.class)
                .forbidUser(new BaseParam<>(param));
    }
}
