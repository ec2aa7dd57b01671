package com.dalrorix.app.invoice.domain.model.order

import androidx.annotation.Keep

/** A passenger of an international flight order. */
@Keep
data class OrderInternationalFlightPassengerModel(
    val name: String,
    val lastName: String,
    val namePersian: String,
    val lastNamePersian: String,
    val birthdate: String,
    val identification: OrderInternationalFlightIdentificationModel,
    val flightAgeType: String,
    val title: String,
    val totalPrice: Long
)
