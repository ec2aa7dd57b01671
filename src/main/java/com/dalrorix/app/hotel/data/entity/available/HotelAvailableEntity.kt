/*
 * Gson-mapped query tied to a session id, carrying limit and skip paging values, one sort entity
 * and a list of filter entities.
 */
package com.dalrorix.app.hotel.data.entity.available

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class HotelAvailableEntity(
    @SerializedName("sessionId") val sessionId: String,
    @SerializedName("limit") val limit: Int,
    @SerializedName("skip") val skip: Int,
    @SerializedName("sort") val sort: HotelSortEntity,
    @SerializedName("filter") val filter: List<HotelFilterEntity>
)
