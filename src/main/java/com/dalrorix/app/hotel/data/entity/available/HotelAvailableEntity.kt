package com.dalrorix.app.hotel.data.entity.available

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

/**
 * Every field is non-null, so an empty filter list replaces null.
 */
@Keep
data class HotelAvailableEntity(
    @JsonName("sessionId") val sessionId: String,
    @JsonName("limit") val limit: Int,
    @JsonName("skip") val skip: Int,
    @JsonName("sort") val sort: HotelSortEntity,
    @JsonName("filter") val filter: List<HotelFilterEntity>
)
