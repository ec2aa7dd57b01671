package com.dalrorix.mytrips.shared.data.entity.detail.order

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class PassengerDetailEntity(
    @JsonName("firstName")
    val firstName: String?,
    @JsonName("firstNamePersian")
    val firstNamePersian: String?,
    @JsonName("identificationCode")
    val identificationCode: String?,
    @JsonName("lastName")
    val lastName: String?,
    @JsonName("lastNamePersian")
    val lastNamePersian: String?,
    @JsonName("passengerAgeType")
    val passengerAgeType: String?,
    @JsonName("phoneNumber")
    val phoneNumber: Any?,
    @JsonName("price")
    val price: Int?,
    @JsonName("refundPrice")
    val refundPrice: Int?,
    @JsonName("ticketNumber")
    val ticketNumber: String?
)
