/*
 * Holds one entry of an order's passengerDetails array, parsed by Gson through the SerializedName
 * keys into nullable fields. Gson fills it as part of OrderEntity, but OrderEntity.toModel never
 * reads it.
 */
package com.dalrorix.mytrips.shared.data.entity.detail.order

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * phoneNumber is Any?, so Gson stores whatever JSON type arrives, such as a string or a Double.
 */
@Keep
data class PassengerDetailEntity(
    @SerializedName("firstName")
    val firstName: String?,
    @SerializedName("firstNamePersian")
    val firstNamePersian: String?,
    @SerializedName("identificationCode")
    val identificationCode: String?,
    @SerializedName("lastName")
    val lastName: String?,
    @SerializedName("lastNamePersian")
    val lastNamePersian: String?,
    @SerializedName("passengerAgeType")
    val passengerAgeType: String?,
    @SerializedName("phoneNumber")
    val phoneNumber: Any?,
    @SerializedName("price")
    val price: Int?,
    @SerializedName("refundPrice")
    val refundPrice: Int?,
    @SerializedName("ticketNumber")
    val ticketNumber: String?
)
