/*
 * Gson model for a promotion block with a title, a subtitle and the "items" list read into
 * itemEntities.
 */
package com.dalrorix.app.shapeshifter.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class ShapeShifterPromotionEntity(
    @SerializedName("title") val title: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("items")val itemEntities: List<ShapeShifterPromotionItemEntity>? = null
)
