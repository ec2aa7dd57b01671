package com.dalrorix.app.hotel.data.entity.available

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

/**
 * Both properties are non-null; value's elements are untyped, so readers must check their types.
 */
@Keep
data class HotelFilterEntity(
    @JsonName("field")
    val field: String,
    @JsonName("value")
    val value: List<Any>
)
