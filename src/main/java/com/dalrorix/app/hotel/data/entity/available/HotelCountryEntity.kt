/*
 * Gson-mapped country wrapper holding a single string code from JSON.
 */
package com.dalrorix.app.hotel.data.entity.available

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class HotelCountryEntity(
    @SerializedName("code") val code: String
)
