/*
 * Gson model for one game-center entry: its title, image address and the mangoUrl string, each
 * read from the same-named JSON key.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A game of the game center.
 */
public class Game {
    @SerializedName("title")
    private String mTitle;
    @SerializedName("imgUrl")
    private String mImgUrl;
    /**
     * Kept as the raw string from JSON; nothing here parses it.
     */
    @SerializedName("mangoUrl")
    private String mMangoUrl;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public String getMangoUrl() {
        return mMangoUrl;
    }

    public void setMangoUrl(String mangoUrl) {
        mMangoUrl = mangoUrl;
    }
}
