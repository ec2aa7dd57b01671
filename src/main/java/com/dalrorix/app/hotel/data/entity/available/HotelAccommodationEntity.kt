/*
 * Gson-mapped accommodation with an integer id and a nested HotelNameEntity name object.
 */
package com.dalrorix.app.hotel.data.entity.available

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class HotelAccommodationEntity(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: HotelNameEntity
)
