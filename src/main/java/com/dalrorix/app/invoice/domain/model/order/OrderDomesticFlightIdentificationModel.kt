package com.dalrorix.app.invoice.domain.model.order

import androidx.annotation.Keep

/** A domestic flight passenger's document. */
@Keep
data class OrderDomesticFlightIdentificationModel(
    val id: String,
    val code: String,
    val expiryDate: String,
    val placeOfIssue: String,
    val type: String,
    val placeOfBirth: String,
    val issueDate: String
)
