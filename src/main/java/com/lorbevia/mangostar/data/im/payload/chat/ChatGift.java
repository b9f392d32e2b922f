package com.lorbevia.mangostar.data.im.payload.chat;

import com.google.gson.annotations.SerializedName;
import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.R;

/**
 * Private chat gift message: the gift's icon URL. The chat list shows it as the "sent a gift" text,
 * the same text ChatFragment stores for gifts the user sends.
 */
public class ChatGift {
    @SerializedName("giftIconUrl")
    private String mGiftIconUrl;

    public String getGiftIconUrl() {
        return mGiftIconUrl;
    }

    public String getTextInList() {
        return MangoStarApplication.getInstance().getString(R.string.live_hall_send_gift);
    }
}
