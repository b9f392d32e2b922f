/*
 * Result of starting a live: a secret flag, the push stream URL, the RTC push stream URL, and the
 * LiveEntryData for the room. It is built through the public constructor and carried between
 * components as a Parcelable whose field order is fixed by writeToParcel.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveOnData implements Parcelable {
    public static final Creator<LiveOnData> CREATOR = new Creator<LiveOnData>() {
        @Override
        public LiveOnData createFromParcel(Parcel in) {
            return new LiveOnData(in);
        }

        @Override
        public LiveOnData[] newArray(int size) {
            return new LiveOnData[size];
        }
    };
    /**
     * Set only through the constructors; there are no setters.
     */
    private boolean mSecret;
    private String mPushStreamUrl;
    private String mRtcPushStreamUrl;
    private LiveEntryData mEntryData;

    /**
     * The argument order differs from the parcel order: the RTC URL comes last here but is written
     * third, before the entry data.
     */
    public LiveOnData(boolean secret, String pushStreamUrl, LiveEntryData entryData, String mRtcPushStreamUrl) {
        mSecret = secret;
        mPushStreamUrl = pushStreamUrl;
        mEntryData = entryData;
        this.mRtcPushStreamUrl = mRtcPushStreamUrl;
    }

    public LiveEntryData getEntryData() {
        return mEntryData;
    }

    public String getPushStreamUrl() {
        return mPushStreamUrl;
    }

    public String getRtcPushStreamUrl() {
        return mRtcPushStreamUrl;
    }

    public boolean secret() {
        return mSecret;
    }

    /**
     * Writes the flag as a byte, then both URLs, then the nested LiveEntryData, whose own
     * writeToParcel runs inside this call.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.mSecret ? 1 : 0));
        dest.writeString(this.mPushStreamUrl);
        dest.writeString(this.mRtcPushStreamUrl);
        dest.writeParcelable(this.mEntryData, flags);
    }

    /**
     * Reads in the same order writeToParcel writes; a null URL written with writeString comes back
     * as null.
     */
    protected LiveOnData(Parcel in) {
        this.mSecret = in.readByte() != 0;
        this.mPushStreamUrl = in.readString();
        this.mRtcPushStreamUrl = in.readString();
        this.mEntryData = in.readParcelable(LiveEntryData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
