package com.dalrorix.app.hotel.data.entity

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

/**
 * Generic hotel response wrapper.
 * @param T payload type carried in `result`.
 */
@Keep
open class HotelBaseResponse<T>(
    @JsonName("status") var status: String? = null,
    @JsonName("error") var isError: Boolean = false,
    @JsonName("result") var result: T,
)
