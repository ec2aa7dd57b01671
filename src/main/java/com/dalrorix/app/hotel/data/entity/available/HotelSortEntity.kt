/*
 * Holds one sort setting: the name of a field and an integer order.
 */
package com.dalrorix.app.hotel.data.entity.available

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class HotelSortEntity(
    @SerializedName("field") val field: String,
    @SerializedName("order") val order: Int
)
