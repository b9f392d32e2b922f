// Stand-in for AlphaPlayer (com.ss.ugc.android.alpha_player): the media player a PlayerController drives.
package com.ss.ugc.android.alpha_player.player;

public interface IMediaPlayer {

    /** Named in the controller's monitor reports. */
    String getPlayerType();
}
