/*
 * Holds one app-wide network connection state as observable LiveData, starting at CONNECTED.
 */
package com.lorbevia.mangostar.data.model.manager

import androidx.lifecycle.LiveData

class NetworkStateLiveData private constructor() : LiveData<NetworkStateLiveData.State>(State.CONNECTED) {

    companion object {
        @JvmStatic
        val instance: NetworkStateLiveData
            get() = Instance.instance
    }

    /**
     * Its instance is built on first access to the companion's instance.
     */
    private object Instance {
        val instance = NetworkStateLiveData()
    }

    enum class State {
        CONNECTED, RECONNECTING, CONNECTING, DISCONNECTED, FAILED
    }

    /**
     * postValue works from any thread and delivers later; set and reset assign directly and must
     * run on the main thread.
     */
    fun post(state: State) {
        postValue(state)
    }

    fun reset() {
        value = State.CONNECTED
    }

    fun set(state: State) {
        value = state
    }
}
