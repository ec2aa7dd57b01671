package com.dalrorix.mytrips.shared.data.entity.detail.internationalflight

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

@Keep
data class FlightDetailEntity(
    @JsonName("aircraft") val aircraft: String?,
    @JsonName("airlineLogo") val airlineLogo: String?,
    @JsonName("airlineName") val airlineName: String?,
    @JsonName("airportChange") val airportChange: Boolean?,
    @JsonName("arrivalDateTime") val arrivalDateTime: String?,
    @JsonName("baggage") val baggage: List<String>?,
    @JsonName("class") val classX: String?,
    @JsonName("departureDateTime") val departureDateTime: String?,
    @JsonName("destination") val destination: String?,
    @JsonName("flightDuration") val flightDuration: Int?,
    @JsonName("flightNumber") val flightNumber: String?,
    @JsonName("isTrain") val isTrain: Boolean?,
    @JsonName("marketingCarrier") val marketingCarrier: String?,
    @JsonName("marketingCarrierName") val marketingCarrierName: String?,
    @JsonName("operatingCarrier") val operatingCarrier: String?,
    @JsonName("origin") val origin: String?,
    @JsonName("stopDurationTotalMin") val stopDurationTotalMin: Int?,
    @JsonName("technicalStop") val technicalStop: List<TechnicalStop>?
)
