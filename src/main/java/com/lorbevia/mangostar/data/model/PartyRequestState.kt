package com.lorbevia.mangostar.data.model

/**
 * Party request on Mic state
 */
enum class PartyRequestState {
    NONE, // not request
    WAITING, // already request waiting
    PARTYING // already be on mic
}
