package com.dalrorix.app.invoice.domain.model.order

import androidx.annotation.Keep

/** A train passenger's document. */
@Keep
data class OrderTrainIdentificationModel(
    val id: String,
    val code: String,
    val expiryDate: String,
    val placeOfIssue: String,
    val type: String,
    val placeOfBirth: String,
    val issueDate: String
)
