/*
 * Gson-mapped pair of lid and maxPosition, serialized under those same keys.
 */
package com.lorbevia.mangostar.data.http.param

import com.google.gson.annotations.SerializedName

data class MaxPositionParam(
    @SerializedName("lid")
    val lid: Long,
    @SerializedName("maxPosition")
    val maxPosition: Int
)
