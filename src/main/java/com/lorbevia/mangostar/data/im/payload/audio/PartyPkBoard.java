package com.lorbevia.mangostar.data.im.payload.audio;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Score board of a party-room PK: the two sides' scores and levels, the seconds left, and each seat
 * user's score.
 */
public class PartyPkBoard {
    @SerializedName("leftData")
    private SideData mLeftData;
    @SerializedName("rightData")
    private SideData mRightData;
    @SerializedName("countdownSeconds")
    private long mCountdownSeconds;
    @SerializedName("userList")
    private List<UserScore> mUserList;

    public long getCountdownSeconds() {
        return mCountdownSeconds;
    }

    public SideData getLeftData() {
        return mLeftData;
    }

    public SideData getRightData() {
        return mRightData;
    }

    public List<UserScore> getUserList() {
        return mUserList;
    }

    /**
     * One side of the board.
     */
    public static class SideData {
        @SerializedName("score")
        private long mScore;
        @SerializedName("level")
        private int mLevel;

        public int getLevel() {
            return mLevel;
        }

        public long getScore() {
            return mScore;
        }
    }

    /**
     * PK score of one seat user.
     */
    public static class UserScore {
        @SerializedName("uuid")
        private long mUuid;
        @SerializedName("score")
        private long mScore;

        public long getScore() {
            return mScore;
        }

        public long getUuid() {
            return mUuid;
        }
    }
}
