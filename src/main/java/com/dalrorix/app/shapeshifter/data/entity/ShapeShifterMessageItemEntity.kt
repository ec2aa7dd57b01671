package com.dalrorix.app.shapeshifter.data.entity

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

/**
 * Fields are var, so they can be reassigned after parsing; any absent key, including dismissible,
 * stays null rather than defaulting.
 */
@Keep
data class ShapeShifterMessageItemEntity(
    @JsonName("icon") var icon: ShapeShifterBaseMessageValueEntity? = null,
    @JsonName("title") var title: ShapeShifterBaseMessageValueEntity? = null,
    @JsonName("description") var description: ShapeShifterBaseMessageValueEntity? = null,
    @JsonName("dismissible") var dismissible: Boolean? =null,
    @JsonName("background") var background: ShapeShifterBackgroundEntity? = null,
    @JsonName("firstLink") var firstLink : ShapeShifterButtonEntity?=null,
    @JsonName("secondLink") var secondLink : ShapeShifterButtonEntity?=null
)
