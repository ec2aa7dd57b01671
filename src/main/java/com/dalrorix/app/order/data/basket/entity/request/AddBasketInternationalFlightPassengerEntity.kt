/*
 * Holds one passenger's details for an international flight add-to-basket request; every field is
 * nullable with a null default, and optional services are a list of strings.
 */
package com.dalrorix.app.order.data.basket.entity.request

import androidx.annotation.Keep
import com.dalrorix.app.pax.paxlist.data.entity.PassengerIdentificationEntity

@Keep
data class AddBasketInternationalFlightPassengerEntity(
    val flightAgeType: String? = null,
    val title: String? = null,
    val id: String? = null,
    val name: String? = null,
    val lastName: String? = null,
    val birthDate: String? = null,
    val identification: PassengerIdentificationEntity? = null,
    val nationalIdentification: String? = null,
    val optionalServices: List<String>? = null,
) {
    companion object
}
