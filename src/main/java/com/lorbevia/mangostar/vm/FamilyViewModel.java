/*
 * Wraps the FamilyService endpoints: browsing and looking up families, joining directly or by
 * invite, building, editing, quitting and transferring a family, tasks and their rewards, anchor
 * and member lists, the join-application queue and its audit, removing members and the nameplate.
 * Each method builds the matching parameter object when the endpoint needs one, wraps it in
 * BaseParam and returns the service's LiveData unchanged, creating a fresh service through
 * ApiServiceFactory on each call. No state is kept between calls; callers observe each returned
 * LiveData for the result.
 */
package com.lorbevia.mangostar.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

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
import com.lorbevia.mangostar.data.http.service.FamilyService;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.AuditUser;
import com.lorbevia.mangostar.data.model.ClanTaskList;
import com.lorbevia.mangostar.data.model.Family;
import com.lorbevia.mangostar.data.model.InviteMsg;
import com.lorbevia.mangostar.data.model.Member;
import com.lorbevia.mangostar.data.model.Nameplate;
import com.lorbevia.mangostar.data.model.Rewards;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.List;

public class FamilyViewModel extends ViewModel {
    public LiveData<ApiResult<List<Family>>> fetchFamilies(int page, int size, String keyWords) {
        // Uses the three-argument ClanRankParam (page, size, keyword), unlike the four-argument
        // form in fetchMembers.
        ClanRankParam clanRankParam = new ClanRankParam(page, size, keyWords);
        return ApiServiceFactory.create(FamilyService.class).fetchFamily(new BaseParam<>(clanRankParam));
    }

    public LiveData<ApiResult> joinFamily(int groupId) {
        FamilyParam familyParam = new FamilyParam(groupId);
        // Shares the join endpoint with joinFamilyByInvite; only the FamilyParam constructor
        // differs, this one carrying no invite id.
        return ApiServiceFactory.create(FamilyService.class).join(new BaseParam<>(familyParam));
    }

    public LiveData<ApiResult> joinFamilyByInvite(int groupId, long inviteId) {
        FamilyParam familyParam = new FamilyParam(groupId, inviteId);
        return ApiServiceFactory.create(FamilyService.class).join(new BaseParam<>(familyParam));
    }

    public LiveData<ApiResult<Family>> fetchFamilyInfo(int groupId) {
        FamilyParam familyParam = new FamilyParam(groupId);
        return ApiServiceFactory.create(FamilyService.class).fetchFamilyInfoById(new BaseParam<>(familyParam));
    }

    public LiveData<ApiResult<InviteMsg>> fetchInvite2() {
        return ApiServiceFactory.create(FamilyService.class)
                .fetchInvite(new BaseParam<>());
    }

    public LiveData<ApiResult> preBuildClan() {
        return ApiServiceFactory.create(FamilyService.class)
                .preClanBuild(new BaseParam<>());
    }

    public LiveData<ApiResult> buildFamily(String name, String icon, String desc, boolean passwdEnable, String nameplate) {
        // FamilyBuildParam takes desc first, then name and icon, so the arguments are reordered
        // here; keep that order if the signature changes.
        FamilyBuildParam familyBuildParam = new FamilyBuildParam(desc, name, icon, passwdEnable, nameplate);
        return ApiServiceFactory.create(FamilyService.class).build(new BaseParam<>(familyBuildParam));
    }

    public LiveData<ApiResult> editFamily(String name, String icon, String desc, boolean passwdEnable, String nameplate) {
        // Same parameter object and argument order as buildFamily, only the endpoint differs; no
        // family id is passed in this request.
        FamilyBuildParam familyBuildParam = new FamilyBuildParam(desc, name, icon, passwdEnable, nameplate);
        return ApiServiceFactory.create(FamilyService.class).edit(new BaseParam<>(familyBuildParam));
    }

    public LiveData<ApiResult> quitFamily() {
        return ApiServiceFactory.create(FamilyService.class).quit(new BaseParam<>());
    }

    public LiveData<ApiResult<ClanTaskList>> fetchClanTasks2() {
        return ApiServiceFactory.create(FamilyService.class).fetchClanTasks(new BaseParam<>());
    }

    public LiveData<ApiResult<List<Rewards>>> receiveClanRewards(String id) {
        // The task id is passed as a String and the reward list comes back in the result.
        ClanTaskParam clanTaskParam = new ClanTaskParam(id);
        return ApiServiceFactory.create(FamilyService.class).receiveRewards(new BaseParam<>(clanTaskParam));
    }

    /**
     * 获取主播列表
     */
    public LiveData<ApiResult<List<Anchor>>> fetchAnchors2(int id, int page, int pageSize) {
        // Arguments go into ClanAnchorParam in the same id, page, pageSize order.
        ClanAnchorParam clanAnchorParam = new ClanAnchorParam(id, page, pageSize);
        return ApiServiceFactory.create(FamilyService.class).fetchAnchors(new BaseParam<>(clanAnchorParam));
    }

    /**
     * 获取成员列表
     */
    public LiveData<ApiResult<List<Member>>> fetchMembers(int namePlate, int id, int page, String pageSize) {
        // Four-argument ClanRankParam with a String pageSize, unlike the int size in
        // fetchFamilies.
        ClanRankParam clanRankParam = new ClanRankParam(namePlate, id, page, pageSize);
        return ApiServiceFactory.create(FamilyService.class).fetchMember(new BaseParam<>(clanRankParam));
    }

    /**
     * 同意/拒绝加入
     */
    public LiveData<ApiResult> auditApply(boolean isAccept, long id) {
        AuditParam auditParam = new AuditParam(isAccept, id);
        return ApiServiceFactory.create(FamilyService.class).audit(new BaseParam<>(auditParam));
    }

    /**
     * 踢人
     */
    public LiveData<ApiResult> removeMember(long uid) {
        // The target member is identified by user id alone, as in transferFamily.
        MemberParam memberParam = new MemberParam(uid);
        return ApiServiceFactory.create(FamilyService.class).remove(new BaseParam<>(memberParam));
    }

    /**
     * 获取成员申请列表
     */
    public LiveData<ApiResult<List<AuditUser>>> fetchApplyList2(int pageSize, int page) {
        // The method takes pageSize before page but PageParam gets page first; for example
        // fetchApplyList2(20, 1) requests page 1 with 20 entries.
        PageParam pageParam = new PageParam(page, pageSize);
        return ApiServiceFactory.create(FamilyService.class).fetchApplyList(new BaseParam<>(pageParam));
    }

    /**
     * 转让门阀
     */
    public LiveData<ApiResult> transferFamily(long uid) {
        TransferParam transferParam = new TransferParam(uid);
        return ApiServiceFactory.create(FamilyService.class).transfer(new BaseParam<>(transferParam));
    }

    /**
     * 获取门阀牌子
     */
    public LiveData<ApiResult<Nameplate>> fetchNameplate2() {
        // Unlike every other call here, no BaseParam is passed to the endpoint.
        return ApiServiceFactory.create(FamilyService.class).fetchNameplate();
    }
}
