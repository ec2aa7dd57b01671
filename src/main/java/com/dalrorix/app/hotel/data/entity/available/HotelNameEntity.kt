package com.dalrorix.app.hotel.data.entity.available

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

/**
 * Both names are required and non-null. Either may still be empty.
 */
@Keep
data class HotelNameEntity(
    @JsonName("en") val en: String,
    @JsonName("fa") val fa: String
)
