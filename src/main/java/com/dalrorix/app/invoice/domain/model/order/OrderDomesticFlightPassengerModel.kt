package com.dalrorix.app.invoice.domain.model.order

import androidx.annotation.Keep

/** A passenger of a domestic flight order. */
@Keep
data class OrderDomesticFlightPassengerModel(
    val name: String,
    val lastName: String,
    val namePersian: String,
    val lastNamePersian: String,
    val birthdate: String,
    val identification: OrderDomesticFlightIdentificationModel,
    val flightAgeType: String,
    val title: String,
    val totalPrice: Long
)
