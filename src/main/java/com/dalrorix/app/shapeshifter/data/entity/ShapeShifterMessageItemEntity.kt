/*
 * Describes one announcement with icon, title and description value/color pairs, a dismissible
 * flag, background colors and up to two link buttons.
 */
package com.dalrorix.app.shapeshifter.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * Properties are var, so parsed items can be edited in place; a missing dismissible key gives
 * null, not false.
 */
@Keep
data class ShapeShifterMessageItemEntity(
    @SerializedName("icon") var icon: ShapeShifterBaseMessageValueEntity? = null,
    @SerializedName("title") var title: ShapeShifterBaseMessageValueEntity? = null,
    @SerializedName("description") var description: ShapeShifterBaseMessageValueEntity? = null,
    @SerializedName("dismissible") var dismissible: Boolean? =null,
    @SerializedName("background") var background: ShapeShifterBackgroundEntity? = null,
    @SerializedName("firstLink") var firstLink : ShapeShifterButtonEntity?=null,
    @SerializedName("secondLink") var secondLink : ShapeShifterButtonEntity?=null
)
