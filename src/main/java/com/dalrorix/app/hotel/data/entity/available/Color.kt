/*
 * Gson-mapped pair of nullable strings for a text colour and background colour.
 */
package com.dalrorix.app.hotel.data.entity.available

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class Color(
    @SerializedName("text") val text: String?,
    @SerializedName("background") val background: String?
)
