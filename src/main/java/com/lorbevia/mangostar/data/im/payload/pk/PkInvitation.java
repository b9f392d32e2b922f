/*
 * Wraps the other anchor of a PK invitation so Gson can read it from the "user" key. The dialog
 * then receives it through a Parcel, which nests PkUser's own parcel form.
 */
package com.lorbevia.mangostar.data.im.payload.pk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * PK invitation or its acceptance: the other anchor. Parcelable so the invited dialog can take it in
 * its arguments.
 */
public class PkInvitation implements Parcelable {
    @SerializedName("user")
    private PkUser mUser;

    public static final Creator<PkInvitation> CREATOR = new Creator<PkInvitation>() {
        @Override
        public PkInvitation createFromParcel(Parcel in) {
            return new PkInvitation(in);
        }

        @Override
        public PkInvitation[] newArray(int size) {
            return new PkInvitation[size];
        }
    };

    public PkUser getUser() {
        return mUser;
    }

    protected PkInvitation(Parcel in) {
        // readParcelable needs PkUser's class loader to find its CREATOR. It returns null when
        // writeParcelable wrote a null user, so a missing "user" key comes back as null after the
        // round trip.
        mUser = in.readParcelable(PkUser.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mUser, flags);
    }
}
