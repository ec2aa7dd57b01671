package com.dalrorix.app.invoice.domain.model.order

import androidx.annotation.Keep

/** An international flight passenger's document. */
@Keep
data class OrderInternationalFlightIdentificationModel(
    val id: String,
    val code: String,
    val expiryDate: String,
    val placeOfIssue: String,
    val type: String,
    val placeOfBirth: String
)
