/*
 * Describes one hotel passenger for an add-to-basket request, including Persian name fields; every
 * field is nullable and defaults to null.
 */
package com.dalrorix.app.order.data.basket.entity.request

import androidx.annotation.Keep
import com.dalrorix.app.pax.paxlist.data.entity.PassengerIdentificationEntity

/**
 * Unlike the international flight passenger, optionalServices here is a single string, not a list.
 */
@Keep
data class AddBasketHotelPassengerEntity(
    val flightAgeType: String? = null,
    val title: String? = null,
    val id: String? = null,
    val name: String? = null,
    val lastName: String? = null,
    val namePersian: String? = null,
    val lastNamePersian: String? = null,
    val birthDate: String? = null,
    val identification: PassengerIdentificationEntity? = null,
    val nationalIdentification: String? = null,
    val optionalServices: String? = null,
)
