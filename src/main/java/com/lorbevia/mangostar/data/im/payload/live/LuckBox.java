package com.lorbevia.mangostar.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

/**
 * Lucky-box prize attached to a gift (LiveGift.getRGift()): shown only when rShow is set. gName is
 * the gift's name in the box animation, rName and rIcon the prize's name and icon, price its value.
 */
public class LuckBox {
    @SerializedName("rShow")
    private boolean mRShow;
    @SerializedName("gName")
    private String mGName;
    @SerializedName("rName")
    private String mRName;
    @SerializedName("rIcon")
    private String mRIcon;
    @SerializedName("price")
    private long mPrice;

    public String getGName() {
        return mGName;
    }

    public long getPrice() {
        return mPrice;
    }

    public String getRName() {
        return mRName;
    }

    public String getrIcon() {
        return mRIcon;
    }

    public boolean isRShow() {
        return mRShow;
    }
}
