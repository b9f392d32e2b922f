/*
 * Fans-club request layer: every public method packs its arguments into a param object, wraps it
 * in BaseParam, calls the matching FansClubService endpoint from ApiServiceFactory, and returns
 * the LiveData that endpoint gives back. The ViewModel holds no fields, so each call creates its
 * own service instance and repeated calls do not affect each other. Callers observe the returned
 * LiveData for the ApiResult. Methods without inputs send an empty BaseParam, except
 * loadNameplateBg, which calls its endpoint with no argument at all.
 */
package com.lorbevia.mangostar.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.ClubCreateParam;
import com.lorbevia.mangostar.data.http.param.ClubJoinParam;
import com.lorbevia.mangostar.data.http.param.ClubMemberParam;
import com.lorbevia.mangostar.data.http.param.ClubMemberRankParam;
import com.lorbevia.mangostar.data.http.param.ClubParam;
import com.lorbevia.mangostar.data.http.param.ClubTaskParam;
import com.lorbevia.mangostar.data.http.param.PageParam;
import com.lorbevia.mangostar.data.http.service.FansClubService;
import com.lorbevia.mangostar.data.model.ClubBaseInfo;
import com.lorbevia.mangostar.data.model.ClubGift;
import com.lorbevia.mangostar.data.model.ClubMember;
import com.lorbevia.mangostar.data.model.ClubNameplateBg;
import com.lorbevia.mangostar.data.model.ClubRankMember;
import com.lorbevia.mangostar.data.model.ClubTask;
import com.lorbevia.mangostar.data.model.FansClub;
import com.lorbevia.mangostar.data.model.FansNameplate;
import com.lorbevia.mangostar.data.model.Rewards;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.List;

/**
 * 粉丝团 ViewModel
 */

public class FansClubViewModel extends ViewModel {

    /**
     * Returns an ApiResult with no typed payload, so callers can read only its status and message.
     */
    public LiveData<ApiResult> createClub(String name, String speak) {
        ClubCreateParam clubCreateParam = new ClubCreateParam(name, speak);
        return ApiServiceFactory.create(FansClubService.class).create(new BaseParam<>(clubCreateParam));
    }

    /**
     * The ClubParam constructor takes id, then speak, then name, which matches this method's
     * parameter order rather than the name-then-speak order of createClub.
     */
    public LiveData<ApiResult> editClub(long id, String speak, String name) {
        ClubParam clubParam = new ClubParam(id, speak, name);
        return ApiServiceFactory.create(FansClubService.class).edit(new BaseParam<>(clubParam));
    }

    public LiveData<ApiResult<ClubBaseInfo>> loadClubEntryInfo(long clubId) {
        ClubParam clubParam = new ClubParam(clubId);
        return ApiServiceFactory.create(FansClubService.class).fetchClubEntryInfo(new BaseParam<>(clubParam));
    }

    /**
     * curPage and size go to ClubMemberParam with no range check, so zero or negative values reach
     * the request as given.
     */
    public LiveData<ApiResult<ClubMember>> loadFans(long clubId, int curPage, int size) {
        ClubMemberParam clubMemberParam = new ClubMemberParam(clubId, curPage, size);
        return ApiServiceFactory.create(FansClubService.class).fetchFans(new BaseParam<>(clubMemberParam));
    }

    /**
     * Builds ClubTaskParam from the club id alone; claimClubRewards uses the two-argument form
     * that adds a task id.
     */
    public LiveData<ApiResult<ClubTask>> loadClubTasks(long id) {
        ClubTaskParam clubTaskParam = new ClubTaskParam(id);
        return ApiServiceFactory.create(FansClubService.class).fetchClubTasks(new BaseParam<>(clubTaskParam));
    }

    public LiveData<ApiResult<FansNameplate>> loadInShowNameplate() {
        return ApiServiceFactory.create(FansClubService.class).fetchInShowNameplate(new BaseParam<>());
    }

    public LiveData<ApiResult<ClubGift>> loadJoinGift() {
        return ApiServiceFactory.create(FansClubService.class).fetchJoinGift(new BaseParam<>());
    }

    /**
     * ClubMemberRankParam takes size before curPage, the reverse of this method's parameters, so
     * keep that order when editing. anchorId is a String here, while the other club calls use long
     * ids.
     */
    public LiveData<ApiResult<List<ClubRankMember>>> loadMemberRank(int curPage, int size, String anchorId, int rankRange) {
        ClubMemberRankParam clubMemberRankParam = new ClubMemberRankParam(size, curPage, anchorId, rankRange);
        return ApiServiceFactory.create(FansClubService.class).fetchMemberRank(new BaseParam<>(clubMemberRankParam));
    }

    public LiveData<ApiResult<ClubBaseInfo>> loadMyFansClubBasicInfo() {
        return ApiServiceFactory.create(FansClubService.class).fetchMyFansClubBasicInfo(new BaseParam<>());
    }

    /**
     * Uses the same ClubParam shape as loadClubEntryInfo, but the result is a FansClub instead of
     * a ClubBaseInfo.
     */
    public LiveData<ApiResult<FansClub>> loadMyFansClubInfo(long clubId) {
        ClubParam clubParam = new ClubParam(clubId);
        return ApiServiceFactory.create(FansClubService.class).fetchMyFansCLubInfo(new BaseParam<>(clubParam));
    }

    /**
     * Both paged lists, this one and loadMyNameplate, build PageParam in (curPage, size) order.
     */
    public LiveData<ApiResult<List<ClubBaseInfo>>> loadMyFansClubBasicInfoList(int curPage, int size) {
        PageParam pageParam = new PageParam(curPage, size);
        return ApiServiceFactory.create(FansClubService.class).fetchMyFansClubBasicInfoList(new BaseParam<>(pageParam));
    }

    public LiveData<ApiResult<List<FansNameplate>>> loadMyNameplate(int curPage, int size) {
        PageParam pageParam = new PageParam(curPage, size);
        return ApiServiceFactory.create(FansClubService.class).fetchMyNameplate(new BaseParam<>(pageParam));
    }

    public LiveData<ApiResult<ClubNameplateBg>> loadNameplateBg() {
        return ApiServiceFactory.create(FansClubService.class).fetchNameplateBg();
    }

    /**
     * The reason string goes into ClubJoinParam unchanged next to the club id.
     */
    public LiveData<ApiResult> joinClub(long clubId, String reason) {
        ClubJoinParam clubJoinParam = new ClubJoinParam(clubId, reason);
        return ApiServiceFactory.create(FansClubService.class).join(new BaseParam<>(clubJoinParam));
    }

    public LiveData<ApiResult> quitClub(long clubId) {
        ClubParam clubParam = new ClubParam(clubId);
        return ApiServiceFactory.create(FansClubService.class).quit(new BaseParam<>(clubParam));
    }

    /**
     * The claimed task is identified by clubId plus the String taskId, and the reply carries the
     * list of Rewards granted.
     */
    public LiveData<ApiResult<List<Rewards>>> claimClubRewards(long clubId, String taskId) {
        ClubTaskParam clubTaskParam = new ClubTaskParam(clubId, taskId);
        return ApiServiceFactory.create(FansClubService.class).receiveClubRewards(new BaseParam<>(clubTaskParam));
    }

    /**
     * Sends only the club id, and the reply has no typed payload.
     */
    public LiveData<ApiResult> displayNameplate(long clubId) {
        ClubParam clubParam = new ClubParam(clubId);
        return ApiServiceFactory.create(FansClubService.class).showNameplate(new BaseParam<>(clubParam));
    }
}
