package com.dalrorix.mytrips.shared.domain.model

import androidx.annotation.Keep

/** A passenger of an order's details, as PassengerEntity maps it (positional, in this order). */
@Keep
data class PassengerModel(
    val birthDate: String?,
    val firstNameEn: String?,
    val firstNameFa: String?,
    val gender: String?,
    val isRefound: Boolean?,
    val lastNameEn: String?,
    val lastNameFa: String?,
    val nationalNumber: String?,
    val nationality: String?,
    val passportNumber: String?,
    val refundText: String?,
    val ticketNumber: String?,
    val type: String?,
)
