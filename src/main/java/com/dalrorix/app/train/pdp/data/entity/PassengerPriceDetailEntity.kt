package com.dalrorix.app.train.pdp.data.entity

import serialization.JsonName
import androidx.annotation.Keep

/**
 * Every field is required and non-null, and the amounts here are Int.
 */
@Keep
data class PassengerPriceDetailEntity(
    @JsonName("passengerTariff")
    val passengerTariff: String,
    @JsonName("price")
    val price: Int,
    @JsonName("count")
    val count: Int,
    @JsonName("totalPrice")
    val totalPrice: Int,
)
