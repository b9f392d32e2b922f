/*
 * Holds a chat partner's profile, which Gson fills from the JSON keys named in each
 * @SerializedName, and lets it travel between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor move the five fields in one fixed sequence, and CREATOR is what
 * Android calls to rebuild an instance or an array.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The other party of a chat: id, name, avatar, gender and label images (level icons).
 */
public class ChatUser implements Parcelable {
    @SerializedName("id")
    private long mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("avatar")
    private String mAvatar;
    @SerializedName("gender")
    private String mGender;
    /**
     * This list is read back through createStringArrayList, so a list that arrives from a Parcel
     * is an ArrayList, and a null list comes back as null.
     */
    @SerializedName("labels")
    private List<String> mLabels;

    /**
     * Gson and callers use this to build an empty user, whose fields stay 0 or null until they are
     * set.
     */
    public ChatUser() {
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    public List<String> getLabels() {
        return mLabels;
    }

    public void setLabels(List<String> labels) {
        mLabels = labels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of ChatUser(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mName);
        dest.writeString(mAvatar);
        dest.writeString(mGender);
        dest.writeStringList(mLabels);
    }

    protected ChatUser(Parcel in) {
        mId = in.readLong();
        mName = in.readString();
        mAvatar = in.readString();
        mGender = in.readString();
        mLabels = in.createStringArrayList();
    }

    /**
     * Android finds this field by the name CREATOR, so renaming it breaks unparcelling.
     */
    public static final Creator<ChatUser> CREATOR = new Creator<ChatUser>() {
        @Override
        public ChatUser createFromParcel(Parcel in) {
            return new ChatUser(in);
        }

        @Override
        public ChatUser[] newArray(int size) {
            return new ChatUser[size];
        }
    };
}
