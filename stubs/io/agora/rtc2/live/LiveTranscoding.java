// Stand-in for the Agora RTC SDK (io.agora.rtc2.live.LiveTranscoding): the layout of a CDN push
// (canvas size and the users placed on it).
package io.agora.rtc2.live;

import java.util.ArrayList;
import java.util.List;

public class LiveTranscoding {

    /** One user's video placed on the canvas. */
    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
    }

    public int width;
    public int height;
    private final List<TranscodingUser> users = new ArrayList<>();

    public int addUser(TranscodingUser user) {
        users.add(user);
        return 0;
    }
}
