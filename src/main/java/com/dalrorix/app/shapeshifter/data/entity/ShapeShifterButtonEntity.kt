package com.dalrorix.app.shapeshifter.data.entity

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

/**
 * Button label, action and color; each stays null when its key is absent.
 */
@Keep
data class ShapeShifterButtonEntity(
    @JsonName("text") val text: String? = null,
    @JsonName("action") val action: String? = null,
    @JsonName("color") val color: String? = null,
)
