/*
 * One tariff line of a train price breakdown, mapped by Gson; totalPrice comes from the server and
 * is not computed here from price and count.
 */
package com.dalrorix.app.train.pdp.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class PassengerPriceDetailEntity(
    @SerializedName("passengerTariff")
    val passengerTariff: String,
    @SerializedName("price")
    val price: Int,
    @SerializedName("count")
    val count: Int,
    @SerializedName("totalPrice")
    val totalPrice: Int,
)
