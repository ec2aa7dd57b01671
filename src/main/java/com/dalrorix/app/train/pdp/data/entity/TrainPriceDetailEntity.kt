/*
 * Depart price breakdown mapped by Gson, holding the overall total and one entry per passenger
 * tariff.
 */
package com.dalrorix.app.train.pdp.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.BaseTrainFoodApiResponse

@Keep
data class TrainPriceDetailEntity(
    @SerializedName("totalPrice")
    val totalPrice: Long,
    @SerializedName("passengersPriceDetail")
    val passengersPriceDetail: List<PassengerPriceDetailEntity>,
) : BaseTrainFoodApiResponse()
