/*
 * Describes one PK anchor, filled by Gson from PK messages or built by hand through the setters.
 * The Parcelable methods carry it, with its contributor list, into dialog arguments and inside
 * PkInvitation. Cover, score and contributors have no setters, so only JSON or a Parcel sets them.
 */
package com.lorbevia.mangostar.data.im.payload.pk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An anchor in a PK: uid (id), short id, name, avatar, live cover, current score and top
 * contributors. Parcelable so the PK dialogs can take it in their arguments.
 */
public class PkUser implements Parcelable {
    @SerializedName("id")
    private long mId;
    @SerializedName("shortId")
    private long mShortId;
    @SerializedName("username")
    private String mUsername;
    @SerializedName("avatar")
    private String mAvatar;
    @SerializedName("cover")
    private String mCover;
    @SerializedName("score")
    private long mScore;
    @SerializedName("contributors")
    private List<PkContributor> mContributors;

    public static final Creator<PkUser> CREATOR = new Creator<PkUser>() {
        @Override
        public PkUser createFromParcel(Parcel in) {
            return new PkUser(in);
        }

        @Override
        public PkUser[] newArray(int size) {
            return new PkUser[size];
        }
    };

    /**
     * Used by Gson and for hand-built anchors. A hand-built anchor keeps score 0 and a null cover
     * and contributor list, since no setters exist for them.
     */
    public PkUser() {

    }

    public String getAvatar() {
        return mAvatar;
    }

    /**
     * Returns null when the JSON has no "contributors" key. The null survives a Parcel round trip
     * because writeTypedList writes -1 for a null list and createTypedArrayList returns null for
     * it.
     */
    public List<PkContributor> getContributors() {
        return mContributors;
    }

    public String getCover() {
        return mCover;
    }

    public long getId() {
        return mId;
    }

    public long getScore() {
        return mScore;
    }

    public long getShortId() {
        return mShortId;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setShortId(long shortId) {
        mShortId = shortId;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected PkUser(Parcel in) {
        mId = in.readLong();
        mShortId = in.readLong();
        mUsername = in.readString();
        mAvatar = in.readString();
        mCover = in.readString();
        mScore = in.readLong();
        // Each contributor is rebuilt by PkContributor.CREATOR, matching the writeTypedList call
        // in writeToParcel.
        mContributors = in.createTypedArrayList(PkContributor.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, short id, name, avatar, cover, score, contributors. Reordering here
        // without changing the constructor shifts every later value into the wrong field.
        dest.writeLong(mId);
        dest.writeLong(mShortId);
        dest.writeString(mUsername);
        dest.writeString(mAvatar);
        dest.writeString(mCover);
        dest.writeLong(mScore);
        dest.writeTypedList(mContributors);
    }
}
