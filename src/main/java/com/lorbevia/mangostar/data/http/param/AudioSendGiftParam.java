/*
 * Carries one party-room gift order to the server as JSON. Gson writes each field under its
 * SerializedName key. Values are set only through the constructor and read back through getters.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body for sending a gift to party-room seats. The list fields hold, index by index, the count
 * for each receiving seat user and that user's uid.
 */
public class AudioSendGiftParam {
    @SerializedName("giftId")
    private long mGiftId;
    @SerializedName("liveId")
    private long mLiveId;
    @SerializedName("targetUid")
    private long mTargetUid;
    /**
     * Boxed, unlike the other ids, so the caller can leave it null.
     */
    @SerializedName("loopId")
    private Long mLoopId;
    @SerializedName("count")
    private long mCount;
    @SerializedName("autoJoin")
    private boolean mAutoJoin;
    /**
     * Counts are Integer here while the top-level count is long.
     */
    @SerializedName("amounts")
    private List<Integer> mAmounts;
    @SerializedName("uids")
    private List<Long> mUids;
    @SerializedName("seatIndex")
    private int mSeatIndex;
    @SerializedName("anonymous")
    private boolean mAnonymous;

    public AudioSendGiftParam(long giftId, long liveId, long targetUid, Long loopId, long count, boolean autoJoin, List<Integer> amounts, List<Long> uids, int seatIndex, boolean anonymous) {
        mGiftId = giftId;
        mLiveId = liveId;
        mTargetUid = targetUid;
        mLoopId = loopId;
        mCount = count;
        mAutoJoin = autoJoin;
        // Both lists are stored as passed, not copied, so changes the caller makes later appear in
        // the request body.
        mAmounts = amounts;
        mUids = uids;
        mSeatIndex = seatIndex;
        mAnonymous = anonymous;
    }

    public long getGiftId() {
        return mGiftId;
    }

    public long getLiveId() {
        return mLiveId;
    }

    public long getTargetUid() {
        return mTargetUid;
    }

    public Long getLoopId() {
        return mLoopId;
    }

    public long getCount() {
        return mCount;
    }

    public boolean isAutoJoin() {
        return mAutoJoin;
    }

    public List<Integer> getAmounts() {
        return mAmounts;
    }

    public List<Long> getUids() {
        return mUids;
    }

    public int getSeatIndex() {
        return mSeatIndex;
    }

    public boolean isAnonymous() {
        return mAnonymous;
    }
}
