// Stand-in for AlphaPlayer (com.ss.ugc.android.alpha_player): the player backed by the system MediaPlayer.
// The stand-in controller decodes no video, so this player is only named in its reports.
package com.ss.ugc.android.alpha_player.player;

public class DefaultSystemPlayer implements IMediaPlayer {

    @Override
    public String getPlayerType() {
        return "DefaultSystemPlayer";
    }
}
