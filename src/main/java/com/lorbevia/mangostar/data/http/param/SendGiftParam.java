/*
 * Describes one gift send: the gift, the room, the recipient, the count, an optional loop id and
 * an auto-join flag. All six values are set once in the constructor.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for sending a gift or a bag item to a user in a live room.
 */
public class SendGiftParam {
    @SerializedName("giftId")
    private long mGiftId;
    @SerializedName("liveId")
    private long mLiveId;
    @SerializedName("targetUid")
    private long mTargetUid;
    /**
     * This is a boxed Long, unlike the other ids, so a caller can pass null and leave it unset
     * instead of sending 0.
     */
    @SerializedName("loopId")
    private Long mLoopId;
    /**
     * The count is a long, so sending 99 of one gift is a single request whose count is 99.
     */
    @SerializedName("count")
    private long mCount;
    /**
     * A primitive boolean, so it always has a value, and false is sent as false rather than left
     * out.
     */
    @SerializedName("autoJoin")
    private boolean mAutoJoin;

    public SendGiftParam(long giftId, long liveId, long targetUid, Long loopId, long count, boolean autoJoin) {
        mGiftId = giftId;
        mLiveId = liveId;
        mTargetUid = targetUid;
        mLoopId = loopId;
        mCount = count;
        mAutoJoin = autoJoin;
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
}
