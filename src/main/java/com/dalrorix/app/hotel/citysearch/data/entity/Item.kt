/*
 * Gson model of one city or hotel suggestion, mapped field by field from the JSON keys of the same
 * names.
 */
package com.dalrorix.app.hotel.citysearch.data.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the response leaves that property null and
 * callers must handle it.
 */
@Keep
data class Item(
    @SerializedName("country") val country: String? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("isDomestic") val isDomestic: Boolean? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("score") val score: Double? = null,
    @SerializedName("state") val state: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("type") val type: String? = null,
)
