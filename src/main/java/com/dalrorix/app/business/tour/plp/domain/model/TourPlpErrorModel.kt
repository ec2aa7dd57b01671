package com.dalrorix.app.business.tour.plp.domain.model

import androidx.annotation.Keep

/** The error a tour search reports; both fields are empty when there is none. */
@Keep
data class TourPlpErrorModel(
    val errorCode: String,
    val errorMessage: String
)
