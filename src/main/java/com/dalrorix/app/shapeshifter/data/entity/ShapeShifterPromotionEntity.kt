package com.dalrorix.app.shapeshifter.data.entity

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

/**
 * The "items" key maps to itemEntities; a missing list stays null, not empty.
 */
@Keep
data class ShapeShifterPromotionEntity(
    @JsonName("title") val title: String? = null,
    @JsonName("subtitle") val subtitle: String? = null,
    @JsonName("items")val itemEntities: List<ShapeShifterPromotionItemEntity>? = null
)
