package com.dalrorix.app.shapeshifter.data.entity

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

/**
 * Kept from shrinking; either key missing from the JSON leaves that field null.
 */
@Keep
data class ShapeShifterBackgroundEntity(
    @JsonName("color") val color: String? = null,
    @JsonName("borderColor") val borderColor: String? = null,
)
