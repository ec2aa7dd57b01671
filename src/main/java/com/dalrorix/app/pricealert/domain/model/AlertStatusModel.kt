/*
 * Holds two on/off settings for domestic flight alerts, both off by default.
 */
package com.dalrorix.app.pricealert.domain.model

import androidx.annotation.Keep

@Keep
data class AlertStatusModel(
    val isDomesticFlightPriceAlertEnabled: Boolean = false,
    val isDomesticFlightAvailableAlertEnabled: Boolean = false
)
