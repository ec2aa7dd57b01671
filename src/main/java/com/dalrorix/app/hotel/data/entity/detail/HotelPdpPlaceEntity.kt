package com.dalrorix.app.hotel.data.entity.detail

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Kept from R8 renaming; SerializedName binds id to the "_id" key.
 */
@Keep
data class HotelPdpPlaceEntity(
    @field:SerializedName("_id")
    val id: String? = null,
    val name: String? = null,
    val priority: Int? = null,
    val location: List<Double>? = null,
    val distance: Double? = null,
    val travelTime: TravelTimeEntity? = null,
)
