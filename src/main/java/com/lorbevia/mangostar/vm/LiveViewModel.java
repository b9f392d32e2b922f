/*
 * Wraps the live-room server calls and holds live-room state that screens share. Each request
 * method builds a parameter object from its arguments, wraps it in BaseParam (empty when the call
 * takes none) and returns the LiveData from a LiveService obtained through ApiServiceFactory; the
 * caller observes it for the ApiResult. Separately, three MutableLiveData fields hold the
 * broadcast data, the private-room state and a boolean flag. The set methods post to them and the
 * get methods hand out those same instances, so every observer of one ViewModel sees the same
 * values.
 */
package com.lorbevia.mangostar.vm;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.CheckParam;
import com.lorbevia.mangostar.data.http.param.EntryLiveParam;
import com.lorbevia.mangostar.data.http.param.EntryTicketLiveParam;
import com.lorbevia.mangostar.data.http.param.LiveOffParam;
import com.lorbevia.mangostar.data.http.param.LiveOnParam;
import com.lorbevia.mangostar.data.http.param.LivePageParam;
import com.lorbevia.mangostar.data.http.service.LiveService;
import com.lorbevia.mangostar.data.model.LiveEntryData;
import com.lorbevia.mangostar.data.model.LiveOnConfig;
import com.lorbevia.mangostar.data.model.LiveOnData;
import com.lorbevia.mangostar.data.model.LiveOption;
import com.lorbevia.mangostar.data.model.LivePrepare;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.data.model.LiveSecretState;
import com.lorbevia.mangostar.data.model.UserRelation;
import com.lorbevia.mangostar.data.model.WebOption;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.Collections;
import java.util.List;

public class LiveViewModel extends ViewModel {
    private MutableLiveData<LiveSecretState> secretStateLiveData = new MutableLiveData<>();
    private MutableLiveData<LiveOnData> liveOnDataLiveData = new MutableLiveData<>();
    private MutableLiveData<Object> powerGrantInfoLiveData = new MutableLiveData<>();
    private MutableLiveData<Object> audienceAddLiveData = new MutableLiveData<>();
    private MutableLiveData<Object> audienceRemoveLiveData = new MutableLiveData<>();
    private MutableLiveData<Object> audienceGetLiveData = new MutableLiveData<>();
    /**
     * Starts at false, so an observer gets false before any setFlag value has been delivered.
     */
    private MutableLiveData<Boolean> flagLiveData = new MutableLiveData<>(false);

    public LiveData<ApiResult<List<WebOption>>> getMoreOptions() {
        return ApiServiceFactory.create(LiveService.class)
                .fetchMoreOption(new BaseParam<>());
    }

    /**
     * Pages through the admins of one live room. Offset and length go unchanged into a
     * LivePageParam, so getAdmins(7, 0, 20) sends room 7, offset 0 and length 20; getAudiences
     * pages the same way over the audience list.
     */
    public LiveData<ApiResult<List<UserRelation>>> getAdmins(long liveId, int offset, int length) {
        return ApiServiceFactory.create(LiveService.class)
                .fetchAdmins(new BaseParam<>(new LivePageParam(liveId, offset, length)));
    }

    public LiveData<ApiResult<List<UserRelation>>> getAudiences(long liveId, int offset, int length) {
        return ApiServiceFactory.create(LiveService.class)
                .fetchAudiences(new BaseParam<>(new LivePageParam(liveId, offset, length)));
    }

    /**
     * Calls the same entryLive endpoint as entryLiveFrom; only the EntryLiveParam constructor
     * differs, and this one carries just the room id.
     */
    public LiveData<ApiResult<LiveEntryData>> entryLive2(long liveId) {
        EntryLiveParam param = new EntryLiveParam(liveId);
        return ApiServiceFactory.create(LiveService.class)
                .entryLive(new BaseParam<>(param));
    }

    public LiveData<ApiResult<LiveEntryData>> entryLiveFrom(long liveId, LiveRouterFrom from) {
        EntryLiveParam param = new EntryLiveParam(liveId, from);
        return ApiServiceFactory.create(LiveService.class)
                .entryLive(new BaseParam<>(param));
    }

    /**
     * Password rooms go to entryPwdLive, with the password in an EntryTicketLiveParam rather than
     * an EntryLiveParam.
     */
    public LiveData<ApiResult<LiveEntryData>> entryWithPassword(long liveId, String password) {
        EntryTicketLiveParam param = new EntryTicketLiveParam(liveId, password);
        return ApiServiceFactory.create(LiveService.class)
                .entryPwdLive(new BaseParam<>(param));
    }

    /**
     * entryWithTicket and firstEntryTimeCharge build the identical EntryLiveParam(liveId, force)
     * and differ only in the endpoint they call.
     */
    public LiveData<ApiResult<LiveEntryData>> entryWithTicket(long liveId, boolean force) {
        EntryLiveParam param = new EntryLiveParam(liveId, force);
        return ApiServiceFactory.create(LiveService.class)
                .entryTicketLive(new BaseParam<>(param));
    }

    public LiveData<ApiResult<LiveEntryData>> firstEntryTimeCharge(long liveId, boolean force) {
        EntryLiveParam param = new EntryLiveParam(liveId, force);
        return ApiServiceFactory.create(LiveService.class)
                .firstEntryTimeChargeLive(new BaseParam<>(param));
    }

    /**
     * These getters return the mutable instances themselves, so callers can also set values on
     * them directly instead of going through the set methods.
     */
    public MutableLiveData<Boolean> getFlagLiveData() {
        return flagLiveData;
    }

    public MutableLiveData<LiveOnData> getLiveOnData() {
        return liveOnDataLiveData;
    }

    public MutableLiveData<LiveSecretState> getSecretState() {
        return secretStateLiveData;
    }

    public LiveData<ApiResult<LiveEntryData>> stopLive(long liveId) {
        LiveOffParam param = new LiveOffParam(liveId);
        return ApiServiceFactory.create(LiveService.class)
                .liveOff(new BaseParam<>(param));
    }

    /**
     * Copies the LiveOnConfig into a LiveOnParam field by field. Three groups are left unset: the
     * tags when the tag is empty, the ticket fields for a public room, and the live option when it
     * is null.
     */
    public LiveData<ApiResult<LiveEntryData>> startLive(LiveOnConfig config) {
        LiveOnParam param = new LiveOnParam();
        param.setStreamName(config.getStreamName());
        param.setTitle(config.getTitle());
        // A non-empty tag becomes a one-element list, so a tag of "music" is sent as ["music"]. A
        // null or empty tag leaves the tags unset.
        if (!TextUtils.isEmpty(config.getTag())) {
            param.setTags(Collections.singletonList(config.getTag()));
        }
        param.setCoverUrl(config.getCover());
        param.setRemindFans(config.remindFans());
        param.setCoverLabelId(config.getCoverLabelId());
        // Only a private room sets secret and the ticket price, period price and passphrase. For a
        // public room these keep whatever LiveOnParam starts with.
        if (config.isPrivate()) {
            param.setSecret(true);
            param.setTicketPrice(config.getPrice());
            param.setTicketPriceInPeriod(config.getPriceInPeriod());
            param.setTicketPassphase(config.getPwd());
        }
        LiveOption liveOption = config.getLiveOption();
        if (liveOption != null) {
            param.setLiveOption(liveOption);
        }
        return ApiServiceFactory.create(LiveService.class)
                .liveOn(new BaseParam<>(param));
    }

    public LiveData<ApiResult<LivePrepare>> prepareLive() {
        return ApiServiceFactory.create(LiveService.class)
                .prepare(new BaseParam<>());
    }

    /**
     * Because these setters use postValue, they can run on any thread. The value reaches observers
     * later on the main thread, and if several posts land before that, only the last one is
     * delivered.
     */
    public void setFlag(boolean b) {
        flagLiveData.postValue(b);
    }

    public void setLiveOnData(LiveOnData liveOnData) {
        liveOnDataLiveData.postValue(liveOnData);
    }

    public void setSecretState(LiveSecretState secretState) {
        secretStateLiveData.postValue(secretState);
    }

    /**
     * Sends the stream name with a longitude and latitude in the same CheckParam type that
     * LoginViewModel.checkLogin2 uses.
     */
    public LiveData<ApiResult<Object>> uploadLocation2(String streamName, double lng, double lat) {
        CheckParam param = new CheckParam(streamName, lng, lat);
        return ApiServiceFactory.create(LiveService.class)
                .uploadLocation(new BaseParam<>(param));
    }
}
