package com.lorbevia.mangostar.data.model

/**
 *
 * GUEST_SEAT -> guest seat
 * HOST_SEAT -> host seat;
 */
enum class PartySeatType {
    GUEST_SEAT,
    HOST_SEAT
}
