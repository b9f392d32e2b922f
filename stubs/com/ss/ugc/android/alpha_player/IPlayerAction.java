// Stand-in for AlphaPlayer (com.ss.ugc.android.alpha_player): start and end of a play, and the video size.
package com.ss.ugc.android.alpha_player;

import com.ss.ugc.android.alpha_player.model.ScaleType;

public interface IPlayerAction {

    void startAction();

    void endAction();

    void onVideoSizeChanged(int videoWidth, int videoHeight, ScaleType scaleType);
}
