/*
 * Holds a search session id and a hotel id, both nullable and starting as null.
 */
package com.dalrorix.app.hotel.data.entity.search

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Both fields are var, so callers can fill them in after construction.
 */
@Keep
data class HotelSearchSessionEntity(
    @field:SerializedName("sessionId")
    var sessionId: String? = null,
    @field:SerializedName("hotelId")
    var hotelId: String? = null
)
