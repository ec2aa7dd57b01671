/*
 * Gson-mapped badge; JSON key "_id" feeds id, and every field, including nested Color, may be
 * null.
 */
package com.dalrorix.app.hotel.data.entity.available

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class HotelBadgeEntity(
    @SerializedName("_id") val id: String?,
    @SerializedName("text") val text: String?,
    @SerializedName("icon") val icon: String?,
    @SerializedName("color") val color: Color?
)
