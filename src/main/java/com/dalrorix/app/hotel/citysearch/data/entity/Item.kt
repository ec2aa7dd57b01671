package com.dalrorix.app.hotel.citysearch.data.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Every field is nullable and defaults to null, so any key may be missing from a suggestion.
 */
@Keep
data class Item(
    @JsonName("country") val country: String? = null,
    @JsonName("id") val id: String? = null,
    @JsonName("isDomestic") val isDomestic: Boolean? = null,
    @JsonName("city") val city: String? = null,
    @JsonName("score") val score: Double? = null,
    @JsonName("state") val state: String? = null,
    @JsonName("subtitle") val subtitle: String? = null,
    @JsonName("title") val title: String? = null,
    @JsonName("type") val type: String? = null,
)
