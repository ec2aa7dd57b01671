/*
 * Gson model for a link button, holding its label text, an action string and a color, all
 * nullable.
 */
package com.dalrorix.app.shapeshifter.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class ShapeShifterButtonEntity(
    @SerializedName("text") val text: String? = null,
    @SerializedName("action") val action: String? = null,
    @SerializedName("color") val color: String? = null,
)
