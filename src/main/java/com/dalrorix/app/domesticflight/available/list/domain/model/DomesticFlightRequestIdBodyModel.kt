/*
 * Groups origin, destination, departure and return dates as strings, and adult, child and infant
 * counts.
 */
package com.dalrorix.app.domesticflight.available.list.domain.model

import androidx.annotation.Keep

@Keep
data class DomesticFlightRequestIdBodyModel(
    var origin: String,
    var destination: String,
    var departureDate: String,
    var returnDate: String,
    var adult: Int,
    var child: Int,
    var infant: Int,
)
