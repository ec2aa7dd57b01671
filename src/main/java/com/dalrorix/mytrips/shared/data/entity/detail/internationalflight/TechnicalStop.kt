/*
 * Holds one technical stop read by Gson: its location, its arrival and departure times as unparsed
 * strings, and the "uknownData" flag.
 */
package com.dalrorix.mytrips.shared.data.entity.detail.internationalflight

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class TechnicalStop(
    @SerializedName("arrivalDateTime") val arrivalDateTime: String?,
    @SerializedName("departureDateTime") val departureDateTime: String?,
    @SerializedName("location") val location: String?,
    @SerializedName("uknownData") val uknownData: Boolean?
)
