// Stand-in for AlphaPlayer (com.ss.ugc.android.alpha_player): how a video is fitted into its view. The
// callers pass scale types as ints to DataSource and name no constant, and the stand-in never reports a
// video size, so no constant is needed here.
package com.ss.ugc.android.alpha_player.model;

public enum ScaleType {
}
