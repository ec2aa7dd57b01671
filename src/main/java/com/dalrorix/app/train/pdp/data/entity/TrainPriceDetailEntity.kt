package com.dalrorix.app.train.pdp.data.entity

import serialization.JsonName
import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.BaseTrainFoodApiResponse

/**
 * The overall totalPrice is a Long, while each passenger's totalPrice is an Int.
 */
@Keep
data class TrainPriceDetailEntity(
    @JsonName("totalPrice")
    val totalPrice: Long,
    @JsonName("passengersPriceDetail")
    val passengersPriceDetail: List<PassengerPriceDetailEntity>,
) : BaseTrainFoodApiResponse()
