package com.dalrorix.app.domesticflight.recent.entity

/**
 * One domestic flight search the user ran, kept to be run again from the search form: the two
 * cities, the dates and passengers, the trip type's description and whether the dates were picked
 * on the Gregorian calendar.
 */
data class DomesticRecentSearchEntity(
    val id: String,
    val origin: String?,
    val originName: String?,
    val destination: String?,
    val destinationName: String?,
    val departureDate: String?,
    val returnDate: String?,
    val isRoundedTrip: Boolean,
    val adult: Int,
    val child: Int,
    val infant: Int,
    val description: String,
    val isGregorian: Boolean
)
