/*
 * Holds Object values; the private constructor blocks creating it outside this class.
 */
package com.lorbevia.mangostar.rtc.state;

import androidx.lifecycle.LiveData;

/**
 *  Rtc状态变化
 */
public class RtcStateLiveData extends LiveData<Object> {

    private RtcStateLiveData(){
        super();
    }
}
