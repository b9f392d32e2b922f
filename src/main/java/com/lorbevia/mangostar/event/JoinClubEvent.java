package com.lorbevia.mangostar.event;

/**
 * A gift came back with a fans-club voucher. scene is "join_club_normal" (join only when the
 * anchor is followed) or "join_club_quick" (join at once).
 */
public class JoinClubEvent {
    private final String scene;
    private final String voucherId;

    public JoinClubEvent(String scene, String voucherId) {
        this.scene = scene;
        this.voucherId = voucherId;
    }

    public String getScene() {
        return scene;
    }

    public String getVoucherId() {
        return voucherId;
    }
}
