/*
 * App-wide LiveData of Integer states, created on first getInstance when InstanceHolder loads.
 */
package com.lorbevia.mangostar.service.Media;

import androidx.lifecycle.LiveData;

/**
 * 音乐播放状态监听回调
 *
 * 见 {@link MusicPlayerManager#onStateChanged(int)}
 */
public class MediaStateLiveData extends LiveData<Integer> {


    private static class InstanceHolder{
        public static MediaStateLiveData INSTANCE = new MediaStateLiveData();
    }

    public static MediaStateLiveData getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * postValue works off the main thread; if several posts happen before delivery, observers
     * receive only the last.
     */
    public void postState(int state){
        postValue(state);
    }
}
