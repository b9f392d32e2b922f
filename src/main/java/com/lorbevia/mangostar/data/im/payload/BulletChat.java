package com.lorbevia.mangostar.data.im.payload;

import android.text.TextUtils;

import com.lorbevia.mangostar.data.im.payload.live.LiveChat;
import com.lorbevia.mangostar.data.im.payload.live.LiveUser;

/**
 * Trumpet (bullet) message shown across the room: a chat line (user and text) whose HTML form the
 * bullet view draws.
 */
public class BulletChat extends LiveChat {

    /**
     * Builds the HTML form from the sender's name and the text, both HTML-encoded: the name in grey,
     * then the text in white. A missing user or text leaves its part out.
     */
    public void setHtml() {
        StringBuilder builder = new StringBuilder();
        LiveUser user = getUser();
        if (user != null && user.getName() != null) {
            builder.append("<font color='#B5BAB9'>")
                    .append(TextUtils.htmlEncode(user.getName()))
                    .append("</font>")
                    .append("&nbsp;");
        }
        if (getText() != null) {
            builder.append("<font color='#FFFFFF'>")
                    .append(TextUtils.htmlEncode(getText()))
                    .append("</font>");
        }
        setHtml(builder.toString());
    }
}
