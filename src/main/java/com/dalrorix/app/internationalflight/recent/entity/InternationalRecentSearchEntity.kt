package com.dalrorix.app.internationalflight.recent.entity

import com.dalrorix.app.helper.retrofit.response.internationalflight.InternationalAirportListResponse

/**
 * One international flight search the user ran, kept to be run again from the search form: the
 * two airports, the dates and passengers as the request holds them, the cabin, the trip type's
 * description and whether the dates were picked on the Gregorian calendar.
 */
data class InternationalRecentSearchEntity(
    val id: String,
    val originCity: InternationalAirportListResponse.Item?,
    val destinationCity: InternationalAirportListResponse.Item?,
    val departureDate: String?,
    val arrivalDate: String?,
    val adult: String?,
    val child: String?,
    val infant: String?,
    val isRounded: Boolean,
    val isFirstClass: Boolean,
    val isEconomyClass: Boolean,
    val isBusinessClass: Boolean,
    val classType: String?,
    val description: String,
    val isGregorian: Boolean
)
