package com.lorbevia.mangostar.event;

/**
 * State of the emoji shown on a party avatar: on says whether emoji input is usable again, showing
 * whether an emoji is still shown on the avatar.
 */
public class AvatarStateEvent {
    private final boolean on;
    private final boolean showing;

    public AvatarStateEvent(boolean on, boolean showing) {
        this.on = on;
        this.showing = showing;
    }

    public boolean isOn() {
        return on;
    }

    public boolean isShowing() {
        return showing;
    }
}
