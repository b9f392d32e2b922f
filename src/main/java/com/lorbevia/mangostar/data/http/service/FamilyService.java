/*
 * Declares the Retrofit endpoints for families: listing and lookup, joining, building, editing,
 * quitting, tasks and rewards, members, applications and transfer. Every method returns LiveData,
 * so the service comes from ApiServiceFactory. Each is one POST with a BaseParam body, except
 * fetchNameplate, which declares no body at all.
 */
package com.lorbevia.mangostar.data.http.service;

import androidx.lifecycle.LiveData;

import com.lorbevia.mangostar.data.http.param.AuditParam;
import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.ClanAnchorParam;
import com.lorbevia.mangostar.data.http.param.ClanRankParam;
import com.lorbevia.mangostar.data.http.param.ClanTaskParam;
import com.lorbevia.mangostar.data.http.param.FamilyBuildParam;
import com.lorbevia.mangostar.data.http.param.FamilyParam;
import com.lorbevia.mangostar.data.http.param.MemberParam;
import com.lorbevia.mangostar.data.http.param.PageParam;
import com.lorbevia.mangostar.data.http.param.TransferParam;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.AuditUser;
import com.lorbevia.mangostar.data.model.ClanTaskList;
import com.lorbevia.mangostar.data.model.Family;
import com.lorbevia.mangostar.data.model.InviteMsg;
import com.lorbevia.mangostar.data.model.Member;
import com.lorbevia.mangostar.data.model.Nameplate;
import com.lorbevia.mangostar.data.model.Rewards;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Backend API "family/…". Obtained with ApiServiceFactory.create(); methods return LiveData. Each
 * method is a POST; its argument, if any, is the JSON body.
 */
public interface FamilyService {

    /**
     * fetchFamily and fetchMember both take ClanRankParam; fetchFamily returns families and
     * fetchMember returns members.
     */
    @POST("family/fetchFamily")
    LiveData<ApiResult<List<Family>>> fetchFamily(@Body BaseParam<ClanRankParam> param);

    /**
     * join and fetchFamilyInfoById share the FamilyParam body.
     */
    @POST("family/join")
    LiveData<ApiResult> join(@Body BaseParam<FamilyParam> param);

    @POST("family/fetchFamilyInfoById")
    LiveData<ApiResult<Family>> fetchFamilyInfoById(@Body BaseParam<FamilyParam> param);

    @POST("family/fetchInvite")
    LiveData<ApiResult<InviteMsg>> fetchInvite(@Body BaseParam<Object> param);

    /**
     * preClanBuild posts an Object body and returns a bare ApiResult. build and edit below both
     * send FamilyBuildParam.
     */
    @POST("family/preClanBuild")
    LiveData<ApiResult> preClanBuild(@Body BaseParam<Object> param);

    @POST("family/build")
    LiveData<ApiResult> build(@Body BaseParam<FamilyBuildParam> param);

    @POST("family/edit")
    LiveData<ApiResult> edit(@Body BaseParam<FamilyBuildParam> param);

    @POST("family/quit")
    LiveData<ApiResult> quit(@Body BaseParam<Object> param);

    @POST("family/fetchClanTasks")
    LiveData<ApiResult<ClanTaskList>> fetchClanTasks(@Body BaseParam<Object> param);

    /**
     * receiveRewards takes a ClanTaskParam and returns a Rewards list, unlike most calls here,
     * which return a bare ApiResult.
     */
    @POST("family/receiveRewards")
    LiveData<ApiResult<List<Rewards>>> receiveRewards(@Body BaseParam<ClanTaskParam> param);

    /**
     * fetchAnchors is the only method here that takes ClanAnchorParam, and it returns Anchor
     * items.
     */
    @POST("family/fetchAnchors")
    LiveData<ApiResult<List<Anchor>>> fetchAnchors(@Body BaseParam<ClanAnchorParam> param);

    @POST("family/fetchMember")
    LiveData<ApiResult<List<Member>>> fetchMember(@Body BaseParam<ClanRankParam> param);

    /**
     * audit takes AuditParam, while the applicant list comes from fetchApplyList, which pages with
     * PageParam.
     */
    @POST("family/audit")
    LiveData<ApiResult> audit(@Body BaseParam<AuditParam> param);

    /**
     * remove and transfer each carry one uid, through MemberParam and TransferParam, and both
     * serialize it under the key "uid".
     */
    @POST("family/remove")
    LiveData<ApiResult> remove(@Body BaseParam<MemberParam> param);

    @POST("family/fetchApplyList")
    LiveData<ApiResult<List<AuditUser>>> fetchApplyList(@Body BaseParam<PageParam> param);

    @POST("family/transfer")
    LiveData<ApiResult> transfer(@Body BaseParam<TransferParam> param);

    /**
     * fetchNameplate declares no parameter, so callers pass nothing and no request body is
     * declared.
     */
    @POST("family/fetchNameplate")
    LiveData<ApiResult<Nameplate>> fetchNameplate();
}
