/*
 * Gson model of one suggestion group: its items, plus an optional title and a flag for showing
 * that title.
 */
package com.dalrorix.app.hotel.citysearch.data.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Data(
    @SerializedName("items") val items: List<Item>? = null,
    @SerializedName("showTitle") val showTitle: Boolean? = null,
    @SerializedName("title") val title: String? = null,
)
