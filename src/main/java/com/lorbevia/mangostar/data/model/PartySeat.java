package com.lorbevia.mangostar.data.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveUser;

/**
 * One seat of the party room: the guest on it (null when empty), the seat type and its states. The
 * seat adapters use the seat type's ordinal as item type; a seat without a type is a guest seat.
 */
public class PartySeat implements MultiItemEntity {
    @SerializedName("user")
    private GuestLiveUser mUser;
    @SerializedName("type")
    private PartySeatType mType;
    @SerializedName("lock")
    private boolean mLock;
    @SerializedName("mute")
    private boolean mMute;
    @SerializedName("offline")
    private boolean mOffline;
    @SerializedName("pk")
    private boolean mPk;
    private boolean mVolumeShow;

    public GuestLiveUser getUser() {
        return mUser;
    }

    public void setUser(GuestLiveUser user) {
        mUser = user;
    }

    public PartySeatType getType() {
        return mType;
    }

    public void setType(PartySeatType type) {
        mType = type;
    }

    public boolean isLock() {
        return mLock;
    }

    public void setLock(boolean lock) {
        mLock = lock;
    }

    public boolean isMute() {
        return mMute;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public boolean isOffline() {
        return mOffline;
    }

    public void setOffline(boolean offline) {
        mOffline = offline;
    }

    public boolean isPk() {
        return mPk;
    }

    public void setPk(boolean pk) {
        mPk = pk;
    }

    public boolean isVolumeShow() {
        return mVolumeShow;
    }

    public void setVolumeShow(boolean volumeShow) {
        mVolumeShow = volumeShow;
    }

    @Override
    public int getItemType() {
        return mType == null ? PartySeatType.GUEST_SEAT.ordinal() : mType.ordinal();
    }
}
