/*
 * Holds Object values; the private constructor blocks creating it outside this class.
 */
package com.lorbevia.mangostar.rtc.state;

import androidx.lifecycle.LiveData;

/**
 * 音乐播放状态
 */
public class PlayerStateLiveData extends LiveData<Object> {

    private PlayerStateLiveData(){

    }
}
