/*
 * Holds one promotion item as Gson reads it from JSON. Each SerializedName pins the JSON key, so
 * renaming a property or shrinking the code doesn't change which key it maps to.
 */
package com.dalrorix.app.shapeshifter.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * Every field defaults to null, so a key missing from the JSON leaves its field null rather than
 * failing.
 */
@Keep
data class ShapeShifterPromotionItemEntity(
    @SerializedName("id") val id: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("tag") val tag: String? = null,
    @SerializedName("price") val price: String? = null,
    @SerializedName("oldPrice") val oldPrice: String? = null,
    @SerializedName("displayPrice") val displayPrice: String? = null,
    @SerializedName("displayOldPrice") val displayOldPrice: String? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("cover") val cover: String? = null
)
