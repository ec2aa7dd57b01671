package com.dalrorix.app.pax.paxlist.data.entity

import ac.a_2
import androidx.annotation.Keep

/**
 * Same fields as PassengerIdentificationEntity; only identificationType carries the "type"
 * annotation.
 */
@Keep
data class PassengerIdentificationEntityForAddToBasket(
    @a_2("type")
    val identificationType: IdentificationTypeEnum? = null,
    val id: String? = null,
    val code: String? = null,
    val expiryDate: String? = null,
    var placeOfIssue: String? = null,
    var placeOfBirth: String? = null
)
