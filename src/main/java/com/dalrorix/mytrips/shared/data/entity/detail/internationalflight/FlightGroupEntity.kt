/*
 * Gathers a list of flight legs, one FlightDetailEntity each in flightDetails, plus an
 * AncillaryServiceEntity, as Gson builds them from nested JSON. Group-level values such as the
 * stop count and total stop duration sit beside the leg list.
 */
package com.dalrorix.mytrips.shared.data.entity.detail.internationalflight

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class FlightGroupEntity(
    @SerializedName("airlineName") val airlineName: String?,
    @SerializedName("ancillaryService") val ancillaryService: AncillaryServiceEntity?,
    @SerializedName("arrivalDateTime") val arrivalDateTime: String?,
    @SerializedName("cabinTypeName") val cabinTypeName: String?,
    @SerializedName("departureDateTime") val departureDateTime: String?,
    @SerializedName("destination") val destination: String?,
    @SerializedName("durationMin") val durationMin: Int?,
    @SerializedName("flightDetails") val flightDetails: List<FlightDetailEntity>?,
    @SerializedName("internalId") val internalId: String?,
    @SerializedName("lowestBaggageAmount") val lowestBaggageAmount: String?,
    @SerializedName("numberOfStop") val numberOfStop: Int?,
    @SerializedName("origin") val origin: String?,
    @SerializedName("stopDurationTotal") val stopDurationTotal: Int?
)
