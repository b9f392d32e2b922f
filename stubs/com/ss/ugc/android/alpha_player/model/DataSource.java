// Stand-in for AlphaPlayer (com.ss.ugc.android.alpha_player): the video files to play, one for portrait
// and one for landscape, named relative to baseDir.
package com.ss.ugc.android.alpha_player.model;

import android.text.TextUtils;

public class DataSource {

    public String baseDir;
    private String portraitPath;
    private int portraitScaleType;
    private String landscapePath;
    private int landscapeScaleType;
    private boolean looping;

    public DataSource setBaseDir(String baseDir) {
        this.baseDir = baseDir;
        return this;
    }

    public DataSource setPortraitPath(String portraitPath, int portraitScaleType) {
        this.portraitPath = portraitPath;
        this.portraitScaleType = portraitScaleType;
        return this;
    }

    public DataSource setLandscapePath(String landscapePath, int landscapeScaleType) {
        this.landscapePath = landscapePath;
        this.landscapeScaleType = landscapeScaleType;
        return this;
    }

    public DataSource setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    /** A source names a base dir and both files. */
    public boolean isValid() {
        return !TextUtils.isEmpty(baseDir) && !TextUtils.isEmpty(portraitPath) && !TextUtils.isEmpty(landscapePath);
    }
}
