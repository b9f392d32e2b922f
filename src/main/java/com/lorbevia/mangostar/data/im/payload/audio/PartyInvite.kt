/*
 * Gson-filled holder for a party invite's user; outside code can read user but cannot assign it.
 */
package com.lorbevia.mangostar.data.im.payload.audio

import com.google.gson.annotations.SerializedName
import com.lorbevia.mangostar.data.im.payload.live.LiveUser

class PartyInvite {
    @SerializedName("user")
    var user: LiveUser? = null
        private set
}
