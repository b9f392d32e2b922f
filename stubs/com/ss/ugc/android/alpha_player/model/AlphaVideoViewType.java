// Stand-in for AlphaPlayer (com.ss.ugc.android.alpha_player): the kind of view the video is drawn in.
package com.ss.ugc.android.alpha_player.model;

public enum AlphaVideoViewType {
    GL_SURFACE_VIEW
}
