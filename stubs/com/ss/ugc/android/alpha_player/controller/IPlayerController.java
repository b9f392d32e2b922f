// Stand-in for AlphaPlayer (com.ss.ugc.android.alpha_player): what a view needs to play an alpha video.
package com.ss.ugc.android.alpha_player.controller;

import android.view.ViewGroup;

import com.ss.ugc.android.alpha_player.IPlayerAction;
import com.ss.ugc.android.alpha_player.model.DataSource;

public interface IPlayerController {

    void attachAlphaView(ViewGroup parentView);

    void detachAlphaView(ViewGroup parentView);

    void setPlayerAction(IPlayerAction playerAction);

    void start(DataSource dataSource);

    void release();
}
