package com.lorbevia.mangostar.ui.widget.rtc;

/**
 * What the video room is showing: the anchor alone, a PK between two anchors, or the anchor with
 * a guest.
 */
public enum LiveMode {
    LIVE,
    PK,
    GUESTLIVE1
}
