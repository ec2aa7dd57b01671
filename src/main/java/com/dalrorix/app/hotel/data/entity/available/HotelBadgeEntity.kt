package com.dalrorix.app.hotel.data.entity.available

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

/**
 * The wire key is "_id". Every field, including color, may be null.
 */
@Keep
data class HotelBadgeEntity(
    @JsonName("_id") val id: String?,
    @JsonName("text") val text: String?,
    @JsonName("icon") val icon: String?,
    @JsonName("color") val color: Color?
)
