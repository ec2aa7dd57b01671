package com.dalrorix.app.order.domain.model

import androidx.annotation.Keep

/** The hotel booking of an order: its status, price and detail. */
@Keep
data class BookHotelDetailsModel(
    val status: String,
    val orderId: String,
    val price: Long,
    val detail: BookHotelDetailModel
)
