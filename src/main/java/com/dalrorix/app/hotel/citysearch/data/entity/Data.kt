package com.dalrorix.app.hotel.citysearch.data.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Keep stops shrinking from renaming the fields that the JSON names map to.
 */
@Keep
data class Data(
    @JsonName("items") val items: List<Item>? = null,
    @JsonName("showTitle") val showTitle: Boolean? = null,
    @JsonName("title") val title: String? = null,
)
