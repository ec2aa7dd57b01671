package com.dalrorix.app.invoice.domain.model.order

import androidx.annotation.Keep

/** A passenger of a train order, with the optional services bought. */
@Keep
data class OrderTrainPassengerModel(
    val name: String,
    val lastName: String,
    val namePersian: String,
    val lastNamePersian: String,
    val birthdate: String,
    val identification: OrderTrainIdentificationModel,
    val gender: String,
    val tariffType: String,
    val optionalServicePrice: List<Long>,
    val totalPrice: Long,
    val optionalServiceNames: List<String>
)
