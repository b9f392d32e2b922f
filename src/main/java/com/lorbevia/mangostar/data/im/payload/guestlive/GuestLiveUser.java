/*
 * Describes one user in a guest-live session, with most fields mapped from JSON keys by Gson
 * annotations; mPkIncome, mHost and mSelected have no @SerializedName and change through setters.
 * update refreshes an existing instance from a newer one while keeping its mHost and mSelected.
 * The Parcel constructor and writeToParcel share one fixed field order so the object can be
 * written to and rebuilt from a Parcel. equals and hashCode use the same twelve fields.
 */
package com.lorbevia.mangostar.data.im.payload.guestlive;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.lorbevia.mangostar.data.model.Vip;

import java.util.Objects;

public class GuestLiveUser implements Parcelable {
    @SerializedName("name")
    private String mUsername;
    @SerializedName("head")
    private String mAvatar;
    @SerializedName("uid")
    private long mUid;
    @SerializedName("vipLevel")
    private Vip.Level mVipLevel;
    @SerializedName("video")
    private boolean mVideo;
    @SerializedName("admin")
    private boolean mAdmin;
    @SerializedName("rtcFrameUrl")
    private String mRtcFrameUrl;
    @SerializedName("income")
    private long mIncome; // pk 贡献值
    @SerializedName("position")
    private int mPosition;
    @SerializedName("headbox")
    private String mHeadbox;
    /**
     * Kept apart from the JSON "income" value in mIncome; it changes only through setPkIncome,
     * update or a Parcel read.
     */
    private long mPkIncome; //当前pk的贡献值

    private boolean mHost;
    private boolean mSelected;

    public GuestLiveUser() {
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public String getUsername() {
        return this.mUsername;
    }

    public void setUsername(String username) {
        this.mUsername = username;
    }

    public Vip.Level getVipLevel() {
        return mVipLevel;
    }

    public void setVipLevel(Vip.Level vipLevel) {
        mVipLevel = vipLevel;
    }

    public boolean video() {
        return mVideo;
    }

    public void setVideo(boolean video) {
        mVideo = video;
    }

    public String getRtcFrameUrl() {
        return mRtcFrameUrl;
    }

    public long getIncome() {
        return mIncome;
    }

    public void setRtcFrameUrl(String rtcFrameUrl) {
        mRtcFrameUrl = rtcFrameUrl;
    }

    public void setIncome(long income) {
        mIncome = income;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setHeadbox(String headbox) {
        mHeadbox = headbox;
    }

    public String getHeadbox() {
        return mHeadbox;
    }

    public long getPkIncome() {
        return mPkIncome;
    }

    public void setPkIncome(long pkIncome) {
        mPkIncome = pkIncome;
    }

    public boolean isAdmin() {
        return mAdmin;
    }

    public void setAdmin(boolean admin) {
        mAdmin = admin;
    }

    public boolean isHost() {
        return mHost;
    }

    public void setHost(boolean host) {
        mHost = host;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    /**
     * Copies eleven fields from user in place, including mVipLevel and mPkIncome, but keeps this
     * instance's mHost and mSelected, so those flags survive a refresh. A null argument throws
     * NullPointerException at the first getter call.
     */
    public void update(GuestLiveUser user) {
        mUid = user.getUid();
        mUsername = user.getUsername();
        mAvatar = user.getAvatar();
        mVipLevel = user.getVipLevel();
        mVideo = user.video();
        mRtcFrameUrl = user.getRtcFrameUrl();
        mIncome = user.getIncome();
        mPkIncome = user.getPkIncome();
        mPosition = user.getPosition();
        mHeadbox = user.getHeadbox();
        mAdmin = user.isAdmin();
    }

    /**
     * Reads uid, name, avatar, video, frame URL, income, position, headbox, admin, host, selected
     * and pkIncome in the sequence writeToParcel writes them; adding a field means changing both
     * methods at the same position, or every later value lands in the wrong field.
     */
    protected GuestLiveUser(Parcel in) {
        mUid = in.readLong();
        mUsername = in.readString();
        mAvatar = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        mVideo = in.readByte() != 0;
        mRtcFrameUrl = in.readString();
        mIncome = in.readLong();
        mPosition = in.readInt();
        mHeadbox = in.readString();
        mAdmin = in.readByte() != 0;
        mHost = in.readByte() != 0;
        mSelected = in.readByte() != 0;
        mPkIncome = in.readLong();
    }

    public static final Creator<GuestLiveUser> CREATOR = new Creator<GuestLiveUser>() {
        @Override
        public GuestLiveUser createFromParcel(Parcel in) {
            return new GuestLiveUser(in);
        }

        @Override
        public GuestLiveUser[] newArray(int size) {
            return new GuestLiveUser[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeLong(mUid);
        dest.writeString(mUsername);
        dest.writeString(mAvatar);
        dest.writeByte((byte) (mVideo ? 1 : 0));
        dest.writeString(mRtcFrameUrl);
        dest.writeLong(mIncome);
        dest.writeInt(mPosition);
        dest.writeString(mHeadbox);
        dest.writeByte((byte) (mAdmin ? 1 : 0));
        dest.writeByte((byte) (mHost ? 1 : 0));
        dest.writeByte((byte) (mSelected ? 1 : 0));
        // Written last, matching the final read in the Parcel constructor.
        dest.writeLong(mPkIncome);
    }

    /**
     * Checks identity, then exact class, then compares twelve fields; mPkIncome is not among them,
     * so two users that differ only in it are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GuestLiveUser that = (GuestLiveUser) o;
        return mUid == that.mUid &&
                mVideo == that.mVideo &&
                mIncome == that.mIncome &&
                mPosition == that.mPosition &&
                mAdmin == that.mAdmin &&
                mHost == that.mHost &&
                mSelected == that.mSelected &&
                Objects.equals(mUsername, that.mUsername) &&
                Objects.equals(mAvatar, that.mAvatar) &&
                mVipLevel == that.mVipLevel &&
                Objects.equals(mRtcFrameUrl, that.mRtcFrameUrl) &&
                Objects.equals(mHeadbox, that.mHeadbox);
    }

    /**
     * Hashes the same twelve fields that equals compares, so equal users get equal hash codes;
     * changing any of them while the object is a HashMap key or HashSet member leaves it stored
     * under its old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mUid, mUsername, mAvatar, mVipLevel, mVideo,
                mRtcFrameUrl, mIncome, mPosition, mHeadbox, mAdmin, mHost, mSelected);
    }
}
