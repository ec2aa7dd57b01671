/*
 * Pairs a text value with a color string, used for an announcement's icon, title and description.
 */
package com.dalrorix.app.shapeshifter.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class ShapeShifterBaseMessageValueEntity(
    @SerializedName("value") val value: String? = null,
    @SerializedName("color") val color: String? = null,
)
