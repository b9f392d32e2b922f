/*
 * Holds a sticker sent in a live room: Gson fills the id, images, user, position, type, cover and
 * style from JSON, while mCompleted and mHtml have no @SerializedName and change only through
 * setters. All ten fields cross a Parcel in one fixed order shared by writeToParcel and the Parcel
 * constructor, so the local flag and HTML survive that round trip. The Parcel constructor is the
 * only constructor declared.
 */
package com.lorbevia.mangostar.data.im.payload.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveEmoji implements Parcelable {
    /**
     * 普通贴纸
     */
    public static final int EMOJI_NORMAL = 1;
    /**
     * 游戏贴纸
     */
    public static final int EMOJI_GAME = 2;
    @SerializedName("emoticonId")
    private int mEmoticonId; // 贴纸id
    @SerializedName("gifImg")
    private String mGifImg; // 发送贴纸时显示的贴纸
    @SerializedName("resultImg")
    private String mResultImg; // 被点赞后最终结果贴纸
    @SerializedName("user")
    private LiveUser mUser; // 点赞用户
    @SerializedName("position")
    private int mPosition;
    /**
     * A raw int; EMOJI_NORMAL and EMOJI_GAME are the values declared here, but nothing in this
     * class checks it against them.
     */
    @SerializedName("emoticonType")
    private int mEmoticonType;
    @SerializedName("coverImg")
    private String mCoverImg; // 贴纸封面
    @SerializedName("style")
    private int mStyle;

    /**
     * Not part of the JSON mapping; set through setCompleted and carried across a Parcel as one
     * byte.
     */
    private boolean mCompleted;
    private String mHtml;

    /**
     * Reads id, gif, result image, user, position, type, cover, style, html and completed in the
     * order writeToParcel writes them; mUser comes back null when null was written.
     */
    protected LiveEmoji(Parcel in) {
        mEmoticonId = in.readInt();
        mGifImg = in.readString();
        mResultImg = in.readString();
        // Uses LiveUser's class loader to find the CREATOR named in the stream.
        mUser = in.readParcelable(LiveUser.class.getClassLoader());
        mPosition = in.readInt();
        mEmoticonType = in.readInt();
        mCoverImg = in.readString();
        mStyle = in.readInt();
        mHtml = in.readString();
        mCompleted = in.readByte() != 0;
    }

    public int getEmoticonId() {
        return mEmoticonId;
    }

    public void setEmoticonId(int emoticonId) {
        mEmoticonId = emoticonId;
    }

    public String getGifImg() {
        return mGifImg;
    }

    public void setGifImg(String gifImg) {
        mGifImg = gifImg;
    }

    public String getResultImg() {
        return mResultImg;
    }

    public void setResultImg(String resultImg) {
        mResultImg = resultImg;
    }

    public LiveUser getUser() {
        return mUser;
    }

    public void setUser(LiveUser user) {
        mUser = user;
    }

    public boolean isCompleted() {
        return mCompleted;
    }

    public void setCompleted(boolean completed) {
        mCompleted = completed;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public int getEmoticonType() {
        return mEmoticonType;
    }

    public void setEmoticonType(int emoticonType) {
        mEmoticonType = emoticonType;
    }

    public String getCoverImg() {
        return mCoverImg;
    }

    public void setCoverImg(String coverImg) {
        mCoverImg = coverImg;
    }

    public int getStyle() {
        return mStyle;
    }

    public void setStyle(int style) {
        mStyle = style;
    }

    public String getHtml() {
        return mHtml;
    }

    public void setHtml(String html) {
        mHtml = html;
    }

    /**
     * Android looks up this static CREATOR to rebuild a LiveEmoji from a Parcel, including when
     * one is nested in another Parcelable.
     */
    public static final Creator<LiveEmoji> CREATOR = new Creator<LiveEmoji>() {
        @Override
        public LiveEmoji createFromParcel(Parcel in) {
            return new LiveEmoji(in);
        }

        @Override
        public LiveEmoji[] newArray(int size) {
            return new LiveEmoji[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any new field needs a write here and a read at the same position in the Parcel constructor,
     * or every later value is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mEmoticonId);
        dest.writeString(mGifImg);
        dest.writeString(mResultImg);
        dest.writeParcelable(mUser, flags);
        dest.writeInt(mPosition);
        dest.writeInt(mEmoticonType);
        dest.writeString(mCoverImg);
        dest.writeInt(mStyle);
        dest.writeString(mHtml);
        // Written last as 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte((byte) (mCompleted ? 1 : 0));
    }
}
