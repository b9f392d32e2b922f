package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The viewer's ticket for a paid live.
 */
public class Ticket implements Parcelable {
    public Ticket() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of Ticket(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected Ticket(Parcel in) {
    }

    public static final Creator<Ticket> CREATOR = new Creator<Ticket>() {
        @Override
        public Ticket createFromParcel(Parcel in) {
            return new Ticket(in);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };
}
