package com.lorbevia.mangostar.data.im.payload.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Sender or subject of a live-room message (chat, gift, emoji, entry, completed live): avatar with
 * headwear (avatar frame), and labels, the badge image URLs shown before the name. Not
 * data.model.LiveUser, which wraps a full profile.
 */
public class LiveUser implements Parcelable {
    @SerializedName("uid")
    private long mUid;
    @SerializedName("shortId")
    private long mShortId;
    @SerializedName("name")
    private String mName;
    @SerializedName("head")
    private String mAvatar;
    @SerializedName("headbox")
    private String mHeadwear;
    @SerializedName("labels")
    private List<String> mLabels;

    public static final Creator<LiveUser> CREATOR = new Creator<LiveUser>() {
        @Override
        public LiveUser createFromParcel(Parcel in) {
            return new LiveUser(in);
        }

        @Override
        public LiveUser[] newArray(int size) {
            return new LiveUser[size];
        }
    };

    /**
     * No-argument constructor for Gson and for building instances by hand.
     */
    public LiveUser() {

    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getHeadwear() {
        return mHeadwear;
    }

    public List<String> getLabels() {
        return mLabels;
    }

    public String getName() {
        return mName;
    }

    public long getShortId() {
        return mShortId;
    }

    public long getUid() {
        return mUid;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setShortId(long shortId) {
        mShortId = shortId;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: uid, short id, name, avatar, headwear,
     * labels.
     */
    protected LiveUser(Parcel in) {
        mUid = in.readLong();
        mShortId = in.readLong();
        mName = in.readString();
        mAvatar = in.readString();
        mHeadwear = in.readString();
        mLabels = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mUid);
        dest.writeLong(mShortId);
        dest.writeString(mName);
        dest.writeString(mAvatar);
        dest.writeString(mHeadwear);
        dest.writeStringList(mLabels);
    }
}
