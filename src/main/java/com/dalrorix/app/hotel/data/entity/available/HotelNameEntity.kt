/*
 * Holds a name as two strings, read from the JSON keys en and fa.
 */
package com.dalrorix.app.hotel.data.entity.available

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class HotelNameEntity(
    @SerializedName("en") val en: String,
    @SerializedName("fa") val fa: String
)
