package com.dalrorix.app.shapeshifter.data.entity

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

/**
 * Property names differ from JSON keys: "promotions" feeds promotion, "announcements" feeds
 * message.
 */
@Keep
data class ShapeShifterDataEntity(
    @JsonName("promotions") val promotion: ShapeShifterPromotionEntity? = null,
    @JsonName("announcements") val message: List<ShapeShifterMessageItemEntity>? = null
)
