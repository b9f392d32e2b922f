/*
 * Reports party activity to the server from a background loop, at most once per ten-minute window.
 * onAudioVolume sets a shared recording flag when the speaker entry with uid 0 goes above volume
 * 50. The loop started by startRepeatRecord wakes every 600,000 ms; if the flag is set, it clears
 * it and sends an active request for the stored uid. stopRepeatRecord cancels the loop and resets
 * uid to 0.
 */
package com.lorbevia.mangostar.util

import com.lorbevia.mangostar.data.http.param.BaseParam
import com.lorbevia.mangostar.data.http.param.LiveParam
import com.lorbevia.mangostar.data.http.service.AudioService
import com.lorbevia.mangostar.network.api.ApiCallback
import com.lorbevia.mangostar.network.api.ServiceFactory
import com.lorbevia.mangostar.network.api.request.ApiResult
import io.agora.rtc2.IRtcEngineEventHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object PartyActiveUtil {

  private var recordJob: Job? = null
  private var recording = false
  /**
   * Both 0 and null mean no target, and sendActiveRequest returns early for either.
   */
  private var uid: Long? = 0

  private suspend fun performRecord() {
    LogUtil.error("PartyActiveUtil", "performRecord")
    if (recording) {
      recording = false
      sendActiveRequest()
    }
  }

  fun onAudioVolume(speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>?) {
    speakers?.also {
      it.firstOrNull { it.uid == 0 }?.also {
        if (it.volume > 50) {
          recording = true
        }
      }
    }
  }

  fun setUid(uid: Long?) {
    this.uid = uid
  }

  fun startRepeatRecord() {
    LogUtil.error("PartyActiveUtil", "startRepeatRecord")
    // Clearing the flag and cancelling any earlier loop means loud audio from before the restart
    // is not counted.
    recording = false
    recordJob?.cancel()
    recordJob = CoroutineScope(Dispatchers.IO).launch {
      while (true) {
        delay(10 * 60 * 1000)
        performRecord()
      }
    }
  }

  fun stopRepeatRecord() {
    LogUtil.error("PartyActiveUtil", "stopRepeatRecord")
    // Resetting uid also turns any later direct sendActiveRequest call into a no-op.
    uid = 0
    recordJob?.also { if (it.isActive) it.cancel() }
  }

  fun sendActiveRequest() {
    val uid = this.uid
    if (uid == null || uid == 0L) {
      return
    }
    val service = ServiceFactory.create(AudioService::class.java)
    service.active(BaseParam(LiveParam(uid)))
        .enqueue(ActiveCallback())
  }

  internal class ActiveCallback : ApiCallback<ApiResult<String>>() {

    /**
     * Results are ignored; a failed report is not retried, and only a later window can report
     * again.
     */
    override fun onSucceed(o: ApiResult<String>) {
    }

    override fun onFailed(msg: String) {
    }
  }
}
