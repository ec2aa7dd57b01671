package com.dalrorix.app.hotel.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * Generic hotel response wrapper.
 * @param T payload type carried in `result`.
 */
@Keep
open class HotelBaseResponse<T>(
    @SerializedName("status") var status: String? = null,
    @SerializedName("error") var isError: Boolean = false,
    @SerializedName("result") var result: T,
)
