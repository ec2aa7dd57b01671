/*
 * Carries an alert submission as plain strings; Parcelize generates its parceling, and only
 * airlines may be null.
 */
package com.dalrorix.app.pricealert.domain.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class AlertSubmitModel(
    val airlines: String? = "",
    val departureDate: String = "",
    val message: String = "",
    val subscriberId: String = "",
    val timesOfDay: String = ""
) : Parcelable
