package com.dalrorix.app.pricealert.domain.model

import androidx.annotation.Keep

@Keep
data class AlertSubmitModel(
    val airlines: String? = "",
    val departureDate: String = "",
    val message: String = "",
    val subscriberId: String = "",
    val timesOfDay: String = ""
)
