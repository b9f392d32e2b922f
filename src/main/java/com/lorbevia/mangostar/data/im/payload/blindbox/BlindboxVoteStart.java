package com.lorbevia.mangostar.data.im.payload.blindbox;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Start of a super mango vote: the vote id and its end time in milliseconds. Parcelable so the vote
 * dialog can take it in its arguments.
 */
public class BlindboxVoteStart implements Parcelable {
    @SerializedName("id")
    private String mId;
    @SerializedName("endTime")
    private long mEndTime;

    public static final Creator<BlindboxVoteStart> CREATOR = new Creator<BlindboxVoteStart>() {
        @Override
        public BlindboxVoteStart createFromParcel(Parcel in) {
            return new BlindboxVoteStart(in);
        }

        @Override
        public BlindboxVoteStart[] newArray(int size) {
            return new BlindboxVoteStart[size];
        }
    };

    public long getEndTime() {
        return mEndTime;
    }

    public String getId() {
        return mId;
    }

    protected BlindboxVoteStart(Parcel in) {
        mId = in.readString();
        mEndTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeLong(mEndTime);
    }
}
