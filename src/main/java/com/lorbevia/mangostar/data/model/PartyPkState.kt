/*
 * Enumerates three states in order: NONE, then PREPARE, then PK.
 */
package com.lorbevia.mangostar.data.model

enum class PartyPkState {
    NONE,
    PREPARE,
    PK
}
