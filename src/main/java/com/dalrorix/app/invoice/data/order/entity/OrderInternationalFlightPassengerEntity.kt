/*
 * Holds one international-flight passenger as it arrives, with every field nullable, and turns it
 * into the domain passenger model through toModel, which puts a neutral default in place of each
 * missing value.
 */
package com.dalrorix.app.invoice.data.order.entity

import androidx.annotation.Keep
import com.dalrorix.app.invoice.domain.model.order.OrderInternationalFlightIdentificationModel
import com.dalrorix.app.invoice.domain.model.order.OrderInternationalFlightPassengerModel

@Keep
data class OrderInternationalFlightPassengerEntity(
    val name: String?,
    val lastName: String?,
    val namePersian: String?,
    val lastNamePersian: String?,
    val birthdate: String?,
    val identification: OrderInternationalFlightIdentificationEntity?,
    val flightAgeType: String?,
    val title: String?,
    val totalPrice: Long?
) {
    fun toModel(): OrderInternationalFlightPassengerModel {
        // Arguments are positional, so their order must match the model's constructor. Null
        // strings become empty, a null price becomes 0, and a null identification becomes one
        // built from six empty strings.
        return OrderInternationalFlightPassengerModel(
            name ?: "",
            lastName ?: "",
            namePersian ?: "",
            lastNamePersian ?: "",
            birthdate ?: "",
            identification?.toModel()
                ?: OrderInternationalFlightIdentificationModel("", "", "", "", "", ""),
            flightAgeType ?: "",
            title ?: "",
            totalPrice ?: 0L
        )
    }
}
