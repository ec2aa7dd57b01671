package com.dalrorix.app.hotel.data.entity.available

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

/**
 * Both fields are required and non-null. The size of coordinates is never checked.
 */
@Keep
data class HotelLocationEntity(
    @JsonName("type") val type: String,
    @JsonName("coordinates") val coordinates: List<Double>
)
