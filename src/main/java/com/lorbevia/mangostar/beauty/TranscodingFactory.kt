package com.lorbevia.mangostar.beauty

import io.agora.rtc2.live.LiveTranscoding

/**
 * Builds the CDN push layouts of the video room: the anchor alone, the anchor with a guest in a small
 * window, and two anchors side by side for PK. Each uid in subUidMap is placed under the uid it maps to.
 */
object TranscodingFactory {

    /** The anchor fills the whole canvas. */
    fun createSingle(uid: Int, width: Int, height: Int): LiveTranscoding {
        val transcoding = newCanvas(width, height)
        transcoding.addUser(newUser(uid, 0, 0, width, height, 0))
        return transcoding
    }

    /**
     * The anchor fills the canvas; the guest sits in a window a third of the canvas wide and high at
     * the right edge, above the bottom third.
     */
    fun createGuestLive(
        mainUid: Int,
        subUid: Int,
        subUidMap: Map<Int, Int>,
        width: Int,
        height: Int
    ): LiveTranscoding {
        val transcoding = newCanvas(width, height)
        transcoding.addUser(newUser(subUidMap[mainUid] ?: mainUid, 0, 0, width, height, 0))
        if (subUid != mainUid) {
            val smallWidth = width / 3
            val smallHeight = height / 3
            transcoding.addUser(
                newUser(subUidMap[subUid] ?: subUid, width - smallWidth, height - smallHeight * 2, smallWidth, smallHeight, 1)
            )
        }
        return transcoding
    }

    /** The anchor takes the left half and the opponent the right half, both at full height. */
    fun createPk(
        mainUid: Int,
        subUid: Int,
        subUidMap: Map<Int, Int>,
        width: Int,
        height: Int
    ): LiveTranscoding {
        val transcoding = newCanvas(width, height)
        val half = width / 2
        transcoding.addUser(newUser(subUidMap[mainUid] ?: mainUid, 0, 0, half, height, 0))
        if (subUid != mainUid) {
            transcoding.addUser(newUser(subUidMap[subUid] ?: subUid, half, 0, width - half, height, 0))
        }
        return transcoding
    }

    private fun newCanvas(width: Int, height: Int): LiveTranscoding {
        val transcoding = LiveTranscoding()
        transcoding.width = width
        transcoding.height = height
        return transcoding
    }

    private fun newUser(uid: Int, x: Int, y: Int, width: Int, height: Int, zOrder: Int): LiveTranscoding.TranscodingUser {
        val user = LiveTranscoding.TranscodingUser()
        user.uid = uid
        user.x = x
        user.y = y
        user.width = width
        user.height = height
        user.zOrder = zOrder
        return user
    }
}
