package com.dalrorix.app.hotel.data.entity.available

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

/**
 * Both fields are required. No range is enforced on order.
 */
@Keep
data class HotelSortEntity(
    @JsonName("field") val field: String,
    @JsonName("order") val order: Int
)
