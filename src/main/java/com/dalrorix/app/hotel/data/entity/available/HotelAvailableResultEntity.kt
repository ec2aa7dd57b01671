/*
 * Gson-mapped chunk holding a list of HotelEntity items, a HotelInfoEntity, a lastChunk flag and a
 * Double progress value.
 */
package com.dalrorix.app.hotel.data.entity.available

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class HotelAvailableResultEntity(
    @SerializedName("lastChunk") val lastChunk: Boolean,
    @SerializedName("progress") val progress: Double,
    @SerializedName("result") val result: List<HotelEntity>,
    @SerializedName("info") val info: HotelInfoEntity
)
