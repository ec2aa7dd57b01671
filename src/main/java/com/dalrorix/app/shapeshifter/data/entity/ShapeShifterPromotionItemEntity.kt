package com.dalrorix.app.shapeshifter.data.entity

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

/**
 * Every field is nullable with a null default, so any may be absent; prices stay strings, separate
 * from their display forms.
 */
@Keep
data class ShapeShifterPromotionItemEntity(
    @JsonName("id") val id: String? = null,
    @JsonName("title") val title: String? = null,
    @JsonName("subtitle") val subtitle: String? = null,
    @JsonName("tag") val tag: String? = null,
    @JsonName("price") val price: String? = null,
    @JsonName("oldPrice") val oldPrice: String? = null,
    @JsonName("displayPrice") val displayPrice: String? = null,
    @JsonName("displayOldPrice") val displayOldPrice: String? = null,
    @JsonName("link") val link: String? = null,
    @JsonName("cover") val cover: String? = null
)
