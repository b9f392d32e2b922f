/*
 * Pairs a seat number with a selected flag; both are mutable.
 */
package com.lorbevia.mangostar.data.model

data class PartySeatSetting(
    var seatNum : Int,
    var selected: Boolean)
