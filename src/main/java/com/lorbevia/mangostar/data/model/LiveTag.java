/*
 * Holds a tag in one of two shapes: a name with a checked flag, or a cover label given by id and
 * URL, and each constructor fills only its own pair. It implements Parcelable so LivePrepare can
 * nest it with writeParcelable. writeToParcel and the Parcel constructor use the same four-field
 * order.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveTag implements Parcelable{
    private String mName;
    private boolean mChecked;

    private int mCoverLabelId;
    /**
     * Only the URL carries a JSON key annotation; the other three fields have none.
     */
    @SerializedName("coverLabelUrl")
    private String mCoverLabelUrl;

    public boolean checked() {
        return mChecked;
    }

    /**
     * Name form: mCoverLabelId stays 0, mCoverLabelUrl null and mChecked false.
     */
    public LiveTag(String name) {
        mName = name;
    }

    /**
     * Cover-label form: mName stays null and mChecked false.
     */
    public LiveTag(int id, String url){
        mCoverLabelId = id;
        mCoverLabelUrl = url;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public int getCoverLabelId() {
        return mCoverLabelId;
    }

    public void setCoverLabelId(int coverLabelId) {
        mCoverLabelId = coverLabelId;
    }

    public String getCoverLabelUrl() {
        return mCoverLabelUrl;
    }

    public void setCoverLabelUrl(String coverLabelUrl) {
        mCoverLabelUrl = coverLabelUrl;
    }

    public static final Creator<LiveTag> CREATOR = new Creator<LiveTag>() {
        @Override
        public LiveTag createFromParcel(Parcel in) {
            return new LiveTag(in);
        }

        @Override
        public LiveTag[] newArray(int size) {
            return new LiveTag[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mName);
        // The checked flag is stored as a byte: 1 for true, 0 for false.
        dest.writeByte(this.mChecked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mCoverLabelId);
        dest.writeString(this.mCoverLabelUrl);
    }

    /**
     * Reads name, checked byte, id and URL in the order writeToParcel wrote them. Changing one
     * order without the other shifts every later value.
     */
    protected LiveTag(Parcel in) {
        this.mName = in.readString();
        this.mChecked = in.readByte() != 0;
        this.mCoverLabelId = in.readInt();
        this.mCoverLabelUrl = in.readString();
    }
}
