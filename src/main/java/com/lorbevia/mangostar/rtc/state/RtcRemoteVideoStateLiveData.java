/*
 * Holds Object values; the private constructor blocks creating it outside this class.
 */
package com.lorbevia.mangostar.rtc.state;

import androidx.lifecycle.LiveData;

/**
 * 远端视频状态监听
 */
public class RtcRemoteVideoStateLiveData extends LiveData<Object> {

    private RtcRemoteVideoStateLiveData(){

    }
}
