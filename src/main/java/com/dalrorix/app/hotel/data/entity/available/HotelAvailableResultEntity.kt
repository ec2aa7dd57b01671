package com.dalrorix.app.hotel.data.entity.available

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

/**
 * The hotels sit in the nested result list, not in info.
 */
@Keep
data class HotelAvailableResultEntity(
    @JsonName("lastChunk") val lastChunk: Boolean,
    @JsonName("progress") val progress: Double,
    @JsonName("result") val result: List<HotelEntity>,
    @JsonName("info") val info: HotelInfoEntity
)
