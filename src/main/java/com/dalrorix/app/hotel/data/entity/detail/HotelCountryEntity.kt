/*
 * Holds a country code, declared non-null, though Gson ignores Kotlin null checks.
 */
package com.dalrorix.app.hotel.data.entity.detail

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class HotelCountryEntity(
    @SerializedName("code")
    val code: String
)
