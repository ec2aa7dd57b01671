package com.dalrorix.app.invoice.domain.model.order

import androidx.annotation.Keep

/** A wagon of a train order's trip. */
@Keep
data class OrderTrainWagonModel(
    val number: String,
    val compartmentNumber: String,
    val activeFood: Boolean,
    val trainHaveService: Boolean,
    val serviceName: String,
    val trainNumber: String,
    val origin: String,
    val destination: String,
    val ticketNumber: String,
    val logo: String,
    val isCompartment: Boolean,
    val airCondition: Boolean
)
