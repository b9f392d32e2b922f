/*
 * Carries an anchor's go-live notice from a JSON message into a dialog. Gson fills the four string
 * fields, and the Parcelable methods copy them into a Bundle and back.
 */
package com.lorbevia.mangostar.data.im.payload.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Official notice that an anchor went live: the anchor's name and avatar, the text, and the link
 * into the room. Parcelable so the live-remind dialog can take it in its arguments.
 */
public class ChatOfficalBrocasting implements Parcelable {
    @SerializedName("text")
    private String mText;
    @SerializedName("mangoUrl")
    private String mMangoUrl;
    @SerializedName("avatar")
    private String mAvatar;
    @SerializedName("username")
    private String mUsername;

    /**
     * Android looks up this field by name to rebuild instances from a Parcel, so it must stay
     * public static final.
     */
    public static final Creator<ChatOfficalBrocasting> CREATOR = new Creator<ChatOfficalBrocasting>() {
        @Override
        public ChatOfficalBrocasting createFromParcel(Parcel in) {
            return new ChatOfficalBrocasting(in);
        }

        @Override
        public ChatOfficalBrocasting[] newArray(int size) {
            return new ChatOfficalBrocasting[size];
        }
    };

    public String getAvatar() {
        return mAvatar;
    }

    public String getMangoUrl() {
        return mMangoUrl;
    }

    public String getText() {
        return mText;
    }

    public String getUsername() {
        return mUsername;
    }

    /**
     * Reads text, link, avatar and name in exactly the order writeToParcel writes them. A new
     * field must go into both methods at the same position, or every later string lands in the
     * wrong field.
     */
    protected ChatOfficalBrocasting(Parcel in) {
        mText = in.readString();
        mMangoUrl = in.readString();
        mAvatar = in.readString();
        mUsername = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mText);
        dest.writeString(mMangoUrl);
        dest.writeString(mAvatar);
        dest.writeString(mUsername);
    }
}
