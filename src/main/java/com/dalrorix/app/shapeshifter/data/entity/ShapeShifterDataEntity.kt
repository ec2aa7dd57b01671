/*
 * Result payload: the "promotions" key fills promotion and "announcements" fills the message list;
 * absent keys stay null.
 */
package com.dalrorix.app.shapeshifter.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class ShapeShifterDataEntity(
    @SerializedName("promotions") val promotion: ShapeShifterPromotionEntity? = null,
    @SerializedName("announcements") val message: List<ShapeShifterMessageItemEntity>? = null
)
