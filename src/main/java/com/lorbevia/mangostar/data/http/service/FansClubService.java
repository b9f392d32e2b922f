/*
 * Declares the Retrofit endpoints for fans clubs: creating, editing, joining and quitting, members
 * and ranks, tasks and rewards, gifts and nameplates. Every method returns LiveData, so the
 * service comes from ApiServiceFactory. ClubParam is the shared body for club-scoped calls and
 * PageParam for the user's own paged lists. Object is used where no fields are needed, and
 * fetchNameplateBg takes no argument.
 */
package com.lorbevia.mangostar.data.http.service;

import androidx.lifecycle.LiveData;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.ClubCreateParam;
import com.lorbevia.mangostar.data.http.param.ClubJoinParam;
import com.lorbevia.mangostar.data.http.param.ClubMemberParam;
import com.lorbevia.mangostar.data.http.param.ClubMemberRankParam;
import com.lorbevia.mangostar.data.http.param.ClubParam;
import com.lorbevia.mangostar.data.http.param.ClubTaskParam;
import com.lorbevia.mangostar.data.http.param.PageParam;
import com.lorbevia.mangostar.data.model.ClubBaseInfo;
import com.lorbevia.mangostar.data.model.ClubGift;
import com.lorbevia.mangostar.data.model.ClubMember;
import com.lorbevia.mangostar.data.model.ClubNameplateBg;
import com.lorbevia.mangostar.data.model.ClubRankMember;
import com.lorbevia.mangostar.data.model.ClubTask;
import com.lorbevia.mangostar.data.model.FansClub;
import com.lorbevia.mangostar.data.model.FansNameplate;
import com.lorbevia.mangostar.data.model.Rewards;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Backend API "fansClub/…". Obtained with ApiServiceFactory.create(); methods return LiveData.
 * Each method is a POST; its argument, if any, is the JSON body.
 */
public interface FansClubService {

    /**
     * create takes ClubCreateParam, while edit, fetchClubEntryInfo, fetchMyFansCLubInfo, quit and
     * showNameplate all share ClubParam.
     */
    @POST("fansClub/create")
    LiveData<ApiResult> create(@Body BaseParam<ClubCreateParam> param);

    @POST("fansClub/edit")
    LiveData<ApiResult> edit(@Body BaseParam<ClubParam> param);

    @POST("fansClub/fetchClubEntryInfo")
    LiveData<ApiResult<ClubBaseInfo>> fetchClubEntryInfo(@Body BaseParam<ClubParam> param);

    /**
     * fetchFans returns a single ClubMember object rather than a list.
     */
    @POST("fansClub/fetchFans")
    LiveData<ApiResult<ClubMember>> fetchFans(@Body BaseParam<ClubMemberParam> param);

    /**
     * fetchClubTasks and receiveClubRewards both take ClubTaskParam, and only receiveClubRewards
     * returns a Rewards list.
     */
    @POST("fansClub/fetchClubTasks")
    LiveData<ApiResult<ClubTask>> fetchClubTasks(@Body BaseParam<ClubTaskParam> param);

    @POST("fansClub/fetchInShowNameplate")
    LiveData<ApiResult<FansNameplate>> fetchInShowNameplate(@Body BaseParam<Object> param);

    @POST("fansClub/fetchJoinGift")
    LiveData<ApiResult<ClubGift>> fetchJoinGift(@Body BaseParam<Object> param);

    /**
     * fetchMemberRank is the only method here that takes ClubMemberRankParam, and it returns
     * ClubRankMember items.
     */
    @POST("fansClub/fetchMemberRank")
    LiveData<ApiResult<List<ClubRankMember>>> fetchMemberRank(@Body BaseParam<ClubMemberRankParam> param);

    @POST("fansClub/fetchMyFansClubBasicInfo")
    LiveData<ApiResult<ClubBaseInfo>> fetchMyFansClubBasicInfo(@Body BaseParam<Object> param);

    /**
     * The path string is what gets sent, including the capital L in "fetchMyFansCLubInfo", so
     * changing its case changes the URL. Renaming the Java method alone does not.
     */
    @POST("fansClub/fetchMyFansCLubInfo")
    LiveData<ApiResult<FansClub>> fetchMyFansCLubInfo(@Body BaseParam<ClubParam> param);

    /**
     * fetchMyFansClubBasicInfoList and fetchMyNameplate both page with PageParam.
     */
    @POST("fansClub/fetchMyFansClubBasicInfoList")
    LiveData<ApiResult<List<ClubBaseInfo>>> fetchMyFansClubBasicInfoList(@Body BaseParam<PageParam> param);

    @POST("fansClub/fetchMyNameplate")
    LiveData<ApiResult<List<FansNameplate>>> fetchMyNameplate(@Body BaseParam<PageParam> param);

    /**
     * fetchNameplateBg declares no parameter, so this POST carries no declared body.
     */
    @POST("fansClub/fetchNameplateBg")
    LiveData<ApiResult<ClubNameplateBg>> fetchNameplateBg();

    /**
     * join uses its own ClubJoinParam rather than ClubParam.
     */
    @POST("fansClub/join")
    LiveData<ApiResult> join(@Body BaseParam<ClubJoinParam> param);

    @POST("fansClub/quit")
    LiveData<ApiResult> quit(@Body BaseParam<ClubParam> param);

    @POST("fansClub/receiveClubRewards")
    LiveData<ApiResult<List<Rewards>>> receiveClubRewards(@Body BaseParam<ClubTaskParam> param);

    @POST("fansClub/showNameplate")
    LiveData<ApiResult> showNameplate(@Body BaseParam<ClubParam> param);
}
