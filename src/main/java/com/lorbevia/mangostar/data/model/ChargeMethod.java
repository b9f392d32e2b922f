/*
 * Holds one payment channel as Gson reads it, and carries it with its catalog list through a
 * Parcel. The outer writeToParcel writes the name and then the list, calling each ChargeCatalog's
 * own writeToParcel. The protected constructor reads them back in that order through
 * ChargeCatalog.CREATOR. ChargeCatalog follows the same pattern for its five fields, including the
 * local selection flag.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A payment channel for recharging (its name and the catalogs it sells). ChannelFragment receives
 * one as its argument.
 */
public class ChargeMethod implements Parcelable {
    @SerializedName("name")
    private String mName;
    @SerializedName("catalogs")
    private List<ChargeCatalog> mCatalogs;

    /**
     * Gson and callers start from this empty instance, with a null name and null catalogs.
     */
    public ChargeMethod() {
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public List<ChargeCatalog> getCatalogs() {
        return mCatalogs;
    }

    public void setCatalogs(List<ChargeCatalog> catalogs) {
        mCatalogs = catalogs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of ChargeMethod(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        // writeTypedList writes the element count and then each catalog. A null list is written as
        // -1, which createTypedArrayList turns back into null.
        dest.writeTypedList(mCatalogs);
    }

    protected ChargeMethod(Parcel in) {
        mName = in.readString();
        // Must use ChargeCatalog.CREATOR so each element is rebuilt by the nested class's Parcel
        // constructor, in the same order the list was written.
        mCatalogs = in.createTypedArrayList(ChargeCatalog.CREATOR);
    }

    public static final Creator<ChargeMethod> CREATOR = new Creator<ChargeMethod>() {
        @Override
        public ChargeMethod createFromParcel(Parcel in) {
            return new ChargeMethod(in);
        }

        @Override
        public ChargeMethod[] newArray(int size) {
            return new ChargeMethod[size];
        }
    };

    /**
     * One recharge product of a channel: its code, the jewels it gives, price and currency, and
     * the dialog's selection mark.
     */
    public static class ChargeCatalog implements Parcelable {
        @SerializedName("catalogCode")
        private String mCatalogCode;
        @SerializedName("amount")
        private long mAmount;
        /**
         * A double, moved with writeDouble and readDouble. A price such as 4.99 may not be exact
         * in binary.
         */
        @SerializedName("price")
        private double mPrice;
        @SerializedName("currency")
        private String mCurrency;
        /**
         * Has no SerializedName, so Gson would look for the key mSelect. It is set through
         * setSelect and still travels in the parcel as one byte.
         */
        private boolean mSelect;

        public ChargeCatalog() {
        }

        public String getCatalogCode() {
            return mCatalogCode;
        }

        public void setCatalogCode(String catalogCode) {
            mCatalogCode = catalogCode;
        }

        public long getAmount() {
            return mAmount;
        }

        public void setAmount(long amount) {
            mAmount = amount;
        }

        public double getPrice() {
            return mPrice;
        }

        public void setPrice(double price) {
            mPrice = price;
        }

        public String getCurrency() {
            return mCurrency;
        }

        public void setCurrency(String currency) {
            mCurrency = currency;
        }

        public boolean isSelect() {
            return mSelect;
        }

        public void setSelect(boolean select) {
            mSelect = select;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mCatalogCode);
            dest.writeLong(mAmount);
            dest.writeDouble(mPrice);
            dest.writeString(mCurrency);
            // 1 for selected, 0 otherwise. The reader treats any nonzero byte as selected.
            dest.writeByte((byte) (mSelect ? 1 : 0));
        }

        /**
         * Reads the code, amount, price, currency and flag in exactly the order writeToParcel
         * wrote them. Changing one method means changing the other.
         */
        protected ChargeCatalog(Parcel in) {
            mCatalogCode = in.readString();
            mAmount = in.readLong();
            mPrice = in.readDouble();
            mCurrency = in.readString();
            mSelect = in.readByte() != 0;
        }

        public static final Creator<ChargeCatalog> CREATOR = new Creator<ChargeCatalog>() {
            @Override
            public ChargeCatalog createFromParcel(Parcel in) {
                return new ChargeCatalog(in);
            }

            @Override
            public ChargeCatalog[] newArray(int size) {
                return new ChargeCatalog[size];
            }
        };
    }
}
