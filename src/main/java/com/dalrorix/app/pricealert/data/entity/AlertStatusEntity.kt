/*
 * Holds two domestic flight alert flags; each one, and result itself, defaults to false or an
 * empty Result.
 */
package com.dalrorix.app.pricealert.data.entity

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class AlertStatusEntity(
    val result: Result = Result()
) : IndraApiRoot() {
    @Keep
    data class Result(
        val isDomesticFlightPriceAlertEnabled: Boolean = false,
        val isDomesticFlightAvailableAlertEnabled: Boolean = false
    )
}
