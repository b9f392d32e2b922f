/*
 * Event constructed from an event string and a LiveUser; it declares no fields.
 */
package com.lorbevia.mangostar.event;

import com.lorbevia.mangostar.data.im.payload.live.LiveUser;

public class LiveUserEvent {
    public LiveUserEvent(String event, LiveUser liveUser) {
    }
}
