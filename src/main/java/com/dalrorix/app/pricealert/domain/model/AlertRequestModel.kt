/*
 * Carries an alert request's route and date, with alertType optional and defaulting to null.
 */
package com.dalrorix.app.pricealert.domain.model

import androidx.annotation.Keep

@Keep
data class AlertRequestModel(
    val origin: String,
    val destination: String,
    val departureDate: String,
    val alertType: String? = null
)
