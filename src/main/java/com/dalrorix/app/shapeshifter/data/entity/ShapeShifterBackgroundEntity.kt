/*
 * Gson model for a background's color and border color; a missing JSON key leaves that property
 * null.
 */
package com.dalrorix.app.shapeshifter.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class ShapeShifterBackgroundEntity(
    @SerializedName("color") val color: String? = null,
    @SerializedName("borderColor") val borderColor: String? = null,
)
