package com.lorbevia.mangostar.data.model

/**
 * seatMode is the people count minus one, e.g. SEAT_NINE stores 8.
 */
enum class SeatModeEnum(val seatMode: Int) {
    SEAT_NINE(8),       // 9people seat mode
    SEAT_TWO(1),        // 2people seat mode
    SEAT_TWELVE(11),     // 12people seat mode
    SEAT_FIFTEEN(14);     // 15people seat mode

    /**
     * Each access builds a new, unselected setting.
     */
    val seatSetting : PartySeatSetting
        get() = PartySeatSetting(seatMode, false)
}
