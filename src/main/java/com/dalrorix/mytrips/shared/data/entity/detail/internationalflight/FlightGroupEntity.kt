package com.dalrorix.mytrips.shared.data.entity.detail.internationalflight

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

/**
 * Nothing here checks that numberOfStop, durationMin or origin and destination agree with
 * flightDetails; values are held as received. flightDetails may be null or empty.
 */
@Keep
data class FlightGroupEntity(
    @JsonName("airlineName") val airlineName: String?,
    @JsonName("ancillaryService") val ancillaryService: AncillaryServiceEntity?,
    @JsonName("arrivalDateTime") val arrivalDateTime: String?,
    @JsonName("cabinTypeName") val cabinTypeName: String?,
    @JsonName("departureDateTime") val departureDateTime: String?,
    @JsonName("destination") val destination: String?,
    @JsonName("durationMin") val durationMin: Int?,
    @JsonName("flightDetails") val flightDetails: List<FlightDetailEntity>?,
    @JsonName("internalId") val internalId: String?,
    @JsonName("lowestBaggageAmount") val lowestBaggageAmount: String?,
    @JsonName("numberOfStop") val numberOfStop: Int?,
    @JsonName("origin") val origin: String?,
    @JsonName("stopDurationTotal") val stopDurationTotal: Int?
)
