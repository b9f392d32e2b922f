package com.lorbevia.mangostar.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.kunminx.architecture.ui.callback.UnPeekLiveData;
import com.lorbevia.mangostar.data.http.param.AudioToken;
import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.ForbidParam;
import com.lorbevia.mangostar.data.http.param.GuestTokenParam;
import com.lorbevia.mangostar.data.http.param.KickParam;
import com.lorbevia.mangostar.data.http.param.LiveParam;
import com.lorbevia.mangostar.data.http.param.LiveTargetUserParam;
import com.lorbevia.mangostar.data.http.param.LiveUserInfoParam;
import com.lorbevia.mangostar.data.http.service.AudioService;
import com.lorbevia.mangostar.data.model.AudioBackground;
import com.lorbevia.mangostar.data.model.AudioGuest;
import com.lorbevia.mangostar.data.model.AudioGuestList;
import com.lorbevia.mangostar.data.model.AudioSeat;
import com.lorbevia.mangostar.data.model.Live;
import com.lorbevia.mangostar.data.model.LiveEntryData;
import com.lorbevia.mangostar.data.model.PartyPkState;
import com.lorbevia.mangostar.data.model.PartyRequestState;
import com.lorbevia.mangostar.data.model.PartySeat;
import com.lorbevia.mangostar.data.model.RoomInfo;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.ServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Party-room state shared by the audio screens. Obtained from the activity, so the room fragment,
 * its dialogs and the gift panel hold one instance. The LiveData fields are the room's state; the
 * request methods keep no state and return the LiveData of a new AudioService call.
 */
public class AudioViewModel extends ViewModel {

    /**
     * The entry data of the current room; applyEntryData sets it.
     */
    public final MutableLiveData<LiveEntryData> liveEntryData = new MutableLiveData<>();
    /**
     * The seats as the seat view shows them.
     */
    public final UnPeekLiveData<List<PartySeat>> partySeats = new UnPeekLiveData<>();
    /**
     * The RTC state of each seat, as the last seat-status message gave it.
     */
    public final MutableLiveData<List<AudioSeat>> seatStatusList = new MutableLiveData<>();
    public final MutableLiveData<PartyRequestState> partyRequestState = new MutableLiveData<>(PartyRequestState.NONE);
    public final MutableLiveData<PartyPkState> partyPkState = new MutableLiveData<>(PartyPkState.NONE);
    /**
     * Which seats a PK gift goes to: 1 all, 2 the joining side, 3 the battle side. No value until
     * the gift panel picks one.
     */
    public final MutableLiveData<Integer> pkSendMode = new MutableLiveData<>();
    /**
     * Seat requests of the user: a seat position to take that seat, -1 to take any seat, -2 to
     * cancel a request, -3 to leave the seat. The room fragment acts on each value.
     */
    public final MutableLiveData<Integer> partyAction = new MutableLiveData<>();
    /**
     * Background image url of the room.
     */
    public final MutableLiveData<String> partyBg = new MutableLiveData<>();
    /**
     * The user's own mute switch.
     */
    public final MutableLiveData<Boolean> micMuted = new MutableLiveData<>(false);
    /**
     * Mute of the user's seat, set by the host or an admin.
     */
    public final MutableLiveData<Boolean> seatMuted = new MutableLiveData<>(false);
    public final MutableLiveData<Integer> seatCountLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> layoutMode = new MutableLiveData<>();
    /**
     * Guests queued for a seat and guests waiting for an answer to an invite; the manage page
     * reloads its list on every change.
     */
    public final MutableLiveData<List<AudioGuest>> queueLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<AudioGuest>> waitingLiveData = new MutableLiveData<>();
    /**
     * Gift receivers picked in the gift panel: uid to seat position.
     */
    public final Map<Long, Integer> giftSelectedMap = new HashMap<>();

    private final MutableLiveData<Boolean> anonymous = new MutableLiveData<>(false);
    /**
     * The host's revenue proportion picked for the room.
     */
    private final MutableLiveData<Long> proportion = new MutableLiveData<>();

    /**
     * Room and host of the current entry data. A party room is keyed by its host, so both hold
     * the live id.
     */
    public long currentLiveId;
    public long hostUid;
    public long entryTime;
    /**
     * True while the room goes on in the floating window, so leaving the screen keeps the room.
     */
    public boolean isMinimized;

    public void applyEntryData(LiveEntryData data) {
        liveEntryData.setValue(data);
        Live live = data != null && data.getLiveFull() != null ? data.getLiveFull().getLive() : null;
        if (live != null) {
            currentLiveId = live.getLiveId();
            hostUid = live.getLiveId();
        }
    }

    public LiveData<Boolean> getAnonymous() {
        return anonymous;
    }

    public LiveData<Long> getProportionLiveData() {
        return proportion;
    }

    public void setRevenueRatio(long ratio) {
        proportion.postValue(ratio);
    }

    /**
     * Back to the state of a new room, once the room is left.
     */
    public void reset() {
        liveEntryData.setValue(null);
        partySeats.setValue(null);
        seatStatusList.setValue(null);
        partyRequestState.setValue(PartyRequestState.NONE);
        partyPkState.setValue(PartyPkState.NONE);
        pkSendMode.setValue(null);
        partyAction.setValue(null);
        partyBg.setValue(null);
        micMuted.setValue(false);
        seatMuted.setValue(false);
        seatCountLiveData.setValue(null);
        layoutMode.setValue(null);
        queueLiveData.setValue(null);
        waitingLiveData.setValue(null);
        giftSelectedMap.clear();
        currentLiveId = 0;
        hostUid = 0;
        entryTime = 0;
        isMinimized = false;
    }

    public LiveData<ApiResult<RoomInfo>> loadRoomInfo(long liveId) {
        return service().fetchRoomInfo(new BaseParam<>(new LiveParam(liveId)));
    }

    /**
     * Puts the background with this resources id in the current room; the server tells the room
     * LIVE_PARTY_BG.
     */
    public LiveData<ApiResult> getRoomInfo(long bgId) {
        Map<String, Object> param = new HashMap<>();
        param.put("liveId", currentLiveId);
        param.put("bgId", bgId);
        return service().changeBackground(new BaseParam<>(param));
    }

    /**
     * The room's backgrounds to choose from.
     */
    public LiveData<ApiResult<List<AudioBackground>>> getBackgrounds() {
        return service().fetchBackgrounds(new BaseParam<>());
    }

    /**
     * Saves the notice of the current room.
     */
    public LiveData<ApiResult> saveNotice(String notice) {
        Map<String, Object> param = new HashMap<>();
        param.put("liveId", currentLiveId);
        param.put("notice", notice);
        return service().saveNotice(new BaseParam<>(param));
    }

    public LiveData<ApiResult> changeMode(long liveId, int mode) {
        Map<String, Object> param = new HashMap<>();
        param.put("liveId", liveId);
        param.put("mode", mode);
        return service().changeMode(new BaseParam<>(param));
    }

    /**
     * The party PK settings of the room (PartyBattleSettingDialog): on (1) or off, the host's side
     * and the length in minutes.
     */
    public LiveData<ApiResult> changeBattle(long liveId, int battleOn, int battleJoin, int battleTime) {
        Map<String, Object> param = new HashMap<>();
        param.put("liveId", liveId);
        param.put("battleOn", battleOn);
        param.put("battleJoin", battleJoin);
        param.put("battleTime", battleTime);
        return service().changeBattle(new BaseParam<>(param));
    }

    /**
     * Starts the party PK that the settings switched on (the start button of the PK board).
     */
    public LiveData<ApiResult> startBattle(long liveId) {
        return service().startBattle(new BaseParam<>(new LiveParam(liveId)));
    }

    public LiveData<ApiResult> changeAutoInvite(int autoInvite, long liveId) {
        Map<String, Object> param = new HashMap<>();
        param.put("liveId", liveId);
        param.put("autoInvite", autoInvite);
        return service().changeAutoInvite(new BaseParam<>(param));
    }

    /**
     * Forbids the user to chat in the room.
     */
    public LiveData<ApiResult> forbid(long liveId, long uid) {
        return service().forbid(new BaseParam<>(new ForbidParam(liveId, uid)));
    }

    public LiveData<ApiResult> kick(long liveId, long uid) {
        return service().kick(new BaseParam<>(new KickParam(liveId, uid)));
    }

    /**
     * Mutes (true) or unmutes the seat of the user.
     */
    public LiveData<ApiResult> setMute(long liveId, boolean mute, long uid) {
        Map<String, Object> param = new HashMap<>();
        param.put("liveId", liveId);
        param.put("userId", uid);
        param.put("mute", mute);
        return service().setMute(new BaseParam<>(param));
    }

    /**
     * Asks for a seat; the seat count is -1 when none is known yet. On success the request waits
     * for the host.
     */
    public LiveData<ApiResult> fetchPartyInfo(long liveId, int seatCount) {
        Map<String, Object> param = new HashMap<>();
        param.put("liveId", liveId);
        param.put("seatCount", seatCount);
        return service().fetchPartyInfo(new BaseParam<>(param));
    }

    public LiveData<ApiResult> cancelRequest(long liveId) {
        return service().cancelRequest(new BaseParam<>(new LiveParam(liveId)));
    }

    public LiveData<ApiResult> joinSeat(long liveId) {
        return service().joinSeat(new BaseParam<>(new LiveParam(liveId)));
    }

    /**
     * Takes a seat after entering: position is the seat picked before, -1 for any.
     */
    public LiveData<ApiResult<LiveEntryData>> fetchSeatRequest(long liveId, int position) {
        Map<String, Object> param = new HashMap<>();
        param.put("liveId", liveId);
        param.put("position", position);
        return service().fetchSeatRequest(new BaseParam<>(param));
    }

    public LiveData<ApiResult<List<PartySeat>>> loadSeatList(long liveId, boolean forced) {
        Map<String, Object> param = new HashMap<>();
        param.put("liveId", liveId);
        param.put("forced", forced);
        return service().fetchSeatList(new BaseParam<>(param));
    }

    public LiveData<ApiResult<List<PartySeat>>> loadSeatPage(long liveId, boolean forced, int type) {
        Map<String, Object> param = new HashMap<>();
        param.put("liveId", liveId);
        param.put("forced", forced);
        param.put("type", type);
        return service().fetchSeatPage(new BaseParam<>(param));
    }

    /**
     * Mic status of the user in the room; uid 0 means the logged-in user.
     */
    public LiveData<ApiResult> loadMicStatus(long liveId, long uid) {
        return service().fetchMicStatus(new BaseParam<>(new LiveUserInfoParam(liveId, uid)));
    }

    /**
     * uid is the seat user as the RTC engine reports it.
     */
    public LiveData<ApiResult> fetchSeatStatus(long liveId, int uid) {
        return service().fetchSeatStatus(new BaseParam<>(new LiveUserInfoParam(liveId, uid)));
    }

    public LiveData<ApiResult> changeSeatNum(long liveId, int seatNum) {
        Map<String, Object> param = new HashMap<>();
        param.put("liveId", liveId);
        param.put("seatNum", seatNum);
        return service().changeSeatNum(new BaseParam<>(param));
    }

    public LiveData<ApiResult> setSeatState(long liveId, boolean state, int position) {
        Map<String, Object> param = new HashMap<>();
        param.put("liveId", liveId);
        param.put("state", state);
        param.put("position", position);
        return service().setSeatState(new BaseParam<>(param));
    }

    public LiveData<ApiResult<AudioToken>> getAudioToken(long liveId) {
        return service().fetchToken(new BaseParam<>(new GuestTokenParam(liveId)));
    }

    /**
     * A plain Call; the server answers F_RTC_NOT_FOUND when the room's RTC channel is gone.
     */
    public Call<ApiResult> checkRtc(long liveId) {
        return ServiceFactory.create(AudioService.class).checkRtc(new BaseParam<>(new LiveParam(liveId)));
    }

    public LiveData<ApiResult> exitRoom(long liveId) {
        return service().exitRoom(new BaseParam<>(new LiveParam(liveId)));
    }

    public LiveData<ApiResult<AudioGuestList>> getGuestList(long liveId) {
        return service().fetchGuestList(new BaseParam<>(new LiveParam(liveId)));
    }

    public LiveData<ApiResult> setGuestMic(long liveId, boolean speak, long uid) {
        Map<String, Object> param = new HashMap<>();
        param.put("liveId", liveId);
        param.put("guestId", uid);
        param.put("speak", speak);
        return service().setGuestMic(new BaseParam<>(param));
    }

    public LiveData<ApiResult> banGuest(long liveId, long uid) {
        return service().banGuest(new BaseParam<>(new LiveTargetUserParam(liveId, uid)));
    }

    public LiveData<ApiResult> removeGuest(long liveId, long uid) {
        return service().removeGuest(new BaseParam<>(new LiveTargetUserParam(liveId, uid)));
    }

    public LiveData<ApiResult> updateMicState(long liveId, long uid) {
        return service().updateMicState(new BaseParam<>(new LiveTargetUserParam(liveId, uid)));
    }

    public LiveData<ApiResult> loadInviteList(long liveId) {
        return service().fetchInviteList(new BaseParam<>(new LiveParam(liveId)));
    }

    private AudioService service() {
        return ApiServiceFactory.create(AudioService.class);
    }
}
