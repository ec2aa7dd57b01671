/*
 * Pairs a field name with a list of raw values, and Gson reads numbers there as Double.
 */
package com.dalrorix.app.hotel.data.entity.available

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class HotelFilterEntity(
    @SerializedName("field")
    val field: String,
    @SerializedName("value")
    val value: List<Any>
)
