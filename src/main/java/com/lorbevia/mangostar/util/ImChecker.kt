/*
 * Asks the IM layer to reconnect by sending the com.im.RECONNECTION broadcast, limited to this
 * app's package, from the top activity one second after the request. cancelReconnect stops a
 * request that is still waiting out that delay.
 */
package com.lorbevia.mangostar.util

import android.content.Intent
import com.lorbevia.mangostar.data.model.manager.ActivityManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ImChecker {

    private var reconnectJob: Job? = null

    fun checkStateAndReconnect() {
        // Each call starts a new MainScope and replaces the stored job, so only the latest request
        // can be cancelled.
        reconnectJob = MainScope().launch {
            delay(1000L)
            val currentActivity =
                ActivityManager.getInstance().top ?: return@launch
                currentActivity.sendBroadcast(Intent("com.im.RECONNECTION").apply {
                    `package` = "com.lorbevia.mangostar"
                })
        }
    }

    fun cancelReconnect() {
        reconnectJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
    }
}
