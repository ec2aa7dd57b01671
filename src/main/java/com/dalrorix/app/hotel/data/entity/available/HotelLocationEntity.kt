/*
 * Holds a location as a type string and a list of double coordinates.
 */
package com.dalrorix.app.hotel.data.entity.available

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class HotelLocationEntity(
    @SerializedName("type") val type: String,
    @SerializedName("coordinates") val coordinates: List<Double>
)
