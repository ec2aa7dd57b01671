package com.dalrorix.app.shapeshifter.data.entity

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

/**
 * Pairs a text value with its color; absent keys parse as null.
 */
@Keep
data class ShapeShifterBaseMessageValueEntity(
    @JsonName("value") val value: String? = null,
    @JsonName("color") val color: String? = null,
)
