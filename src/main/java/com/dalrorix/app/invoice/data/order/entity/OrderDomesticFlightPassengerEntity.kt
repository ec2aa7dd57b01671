/*
 * Holds one passenger of a domestic flight order as read from JSON and maps it to a non-null
 * domain model. toModel turns null strings into empty strings and a null totalPrice into 0L, and
 * hands the nested identification to that entity's own toModel.
 */
package com.dalrorix.app.invoice.data.order.entity

import androidx.annotation.Keep
import com.dalrorix.app.invoice.domain.model.order.OrderDomesticFlightIdentificationModel
import com.dalrorix.app.invoice.domain.model.order.OrderDomesticFlightPassengerModel

@Keep
data class OrderDomesticFlightPassengerEntity(
    val name: String?,
    val lastName: String?,
    val namePersian: String?,
    val lastNamePersian: String?,
    val birthdate: String?,
    val identification: OrderDomesticFlightIdentificationEntity?,
    val flightAgeType: String?,
    val title: String?,
    val totalPrice: Long?
) {
    /**
     * The identification fallback is built by position from seven empty strings, so its argument
     * count must match the model's constructor.
     */
    fun toModel(): OrderDomesticFlightPassengerModel {
        return OrderDomesticFlightPassengerModel(
            name = name ?: "",
            lastName = lastName ?: "",
            namePersian = namePersian ?: "",
            lastNamePersian = lastNamePersian ?: "",
            birthdate = birthdate ?: "",
            // Missing identification falls back to an all-empty model
            identification = identification?.toModel() ?: OrderDomesticFlightIdentificationModel(
                "",
                "",
                "",
                "",
                "",
                "",
                ""
            ),
            flightAgeType = flightAgeType ?: "",
            title = title ?: "",
            totalPrice = totalPrice ?: 0L
        )
    }
}
