/*
 * Holds one instant-message payload whose fields Gson fills from the JSON keys in the
 * @SerializedName annotations; the fields are read and changed only through plain getters and
 * setters.
 */
package com.lorbevia.mangostar.data.im.payload.wish;

import com.google.gson.annotations.SerializedName;

public class WishBegin {

    /**
     * Gson matches JSON keys to fields by these annotation strings, so renaming a Java field is
     * harmless, but changing a string stops that key from being parsed.
     */
    @SerializedName("wishNumber")
    private int wishNumber;
    /**
     * Kept as one String exactly as the payload sends it; nothing here splits or parses it.
     */
    @SerializedName("assisUsers")
    private String assisUsers;
    @SerializedName("awardBeans")
    private int awardBeans;
    @SerializedName("giftCode")
    private int giftCode;
    @SerializedName("rarity")
    private int rarity;
    @SerializedName("iconUrl")
    private String iconUrl;
    @SerializedName("giftName")
    private String giftName;

    public String getAssisUsers() {
        return assisUsers;
    }

    public int getAwardBeans() {
        return awardBeans;
    }

    public int getGiftCode() {
        return giftCode;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getRarity() {
        return rarity;
    }

    public int getWishNumber() {
        return wishNumber;
    }

    public void setAssisUsers(String assisUsers) {
        this.assisUsers = assisUsers;
    }

    public void setAwardBeans(int awardBeans) {
        this.awardBeans = awardBeans;
    }

    public void setGiftCode(int giftCode) {
        this.giftCode = giftCode;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setRarity(int rarity) {
        this.rarity = rarity;
    }

    public void setWishNumber(int wishNumber) {
        this.wishNumber = wishNumber;
    }
}
