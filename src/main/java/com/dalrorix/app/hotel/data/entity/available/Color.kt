package com.dalrorix.app.hotel.data.entity.available

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

/**
 * Both colour values are nullable, so a badge may carry neither.
 */
@Keep
data class Color(
    @JsonName("text") val text: String?,
    @JsonName("background") val background: String?
)
