package com.dalrorix.app.hotel.data.entity.available

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

/**
 * Only the country code is mapped, and it is non-null.
 */
@Keep
data class HotelCountryEntity(
    @JsonName("code") val code: String
)
