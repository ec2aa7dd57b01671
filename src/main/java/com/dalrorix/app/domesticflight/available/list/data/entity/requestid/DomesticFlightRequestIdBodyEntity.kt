/*
 * Carries flight search input: origin, destination, two dates held as plain strings, and adult,
 * child and infant counts.
 */
package com.dalrorix.app.domesticflight.available.list.data.entity.requestid

import androidx.annotation.Keep

@Keep
data class DomesticFlightRequestIdBodyEntity(
    var origin: String,
    var destination: String,
    var departureDate: String,
    var returnDate: String,
    var adult: Int,
    var child: Int,
    var infant: Int
)
