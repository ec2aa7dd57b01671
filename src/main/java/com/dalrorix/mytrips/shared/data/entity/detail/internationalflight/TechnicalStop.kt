package com.dalrorix.mytrips.shared.data.entity.detail.internationalflight

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

/**
 * Both date-times stay raw strings, with no format parsed here. Every field may be null.
 */
@Keep
data class TechnicalStop(
    @JsonName("arrivalDateTime") val arrivalDateTime: String?,
    @JsonName("departureDateTime") val departureDateTime: String?,
    @JsonName("location") val location: String?,
    @JsonName("uknownData") val uknownData: Boolean?
)
