package com.dalrorix.app.hotel.data.entity.available

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

/**
 * The name is a nested HotelNameEntity object, not a plain string.
 */
@Keep
data class HotelAccommodationEntity(
    @JsonName("id") val id: Int,
    @JsonName("name") val name: HotelNameEntity
)
