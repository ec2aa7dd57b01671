package com.dalrorix.app.shapeshifter.data.entity

import json.JsonName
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
