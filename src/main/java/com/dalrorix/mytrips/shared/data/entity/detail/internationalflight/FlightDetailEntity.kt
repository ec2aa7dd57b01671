/*
 * Describes a single leg inside a flight group, filled by Gson from JSON through the
 * SerializedName keys. Times, durations and codes arrive as raw strings and integers, with no
 * conversion here.
 */
package com.dalrorix.mytrips.shared.data.entity.detail.internationalflight

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * Every property is nullable because Gson sets absent JSON keys to null by reflection, bypassing
 * Kotlin's null checks. The property classX carries the JSON key class, since class is a Kotlin
 * keyword.
 */
@Keep
data class FlightDetailEntity(
    @SerializedName("aircraft") val aircraft: String?,
    @SerializedName("airlineLogo") val airlineLogo: String?,
    @SerializedName("airlineName") val airlineName: String?,
    @SerializedName("airportChange") val airportChange: Boolean?,
    @SerializedName("arrivalDateTime") val arrivalDateTime: String?,
    @SerializedName("baggage") val baggage: List<String>?,
    @SerializedName("class") val classX: String?,
    @SerializedName("departureDateTime") val departureDateTime: String?,
    @SerializedName("destination") val destination: String?,
    @SerializedName("flightDuration") val flightDuration: Int?,
    @SerializedName("flightNumber") val flightNumber: String?,
    @SerializedName("isTrain") val isTrain: Boolean?,
    @SerializedName("marketingCarrier") val marketingCarrier: String?,
    @SerializedName("marketingCarrierName") val marketingCarrierName: String?,
    @SerializedName("operatingCarrier") val operatingCarrier: String?,
    @SerializedName("origin") val origin: String?,
    @SerializedName("stopDurationTotalMin") val stopDurationTotalMin: Int?,
    @SerializedName("technicalStop") val technicalStop: List<TechnicalStop>?
)
