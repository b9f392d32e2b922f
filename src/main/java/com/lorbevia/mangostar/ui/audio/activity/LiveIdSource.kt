/*
 * Exposes the shown live room's id as liveId2.
 */
package com.lorbevia.mangostar.ui.audio.activity

interface LiveIdSource {

    val liveId2: Long

}
