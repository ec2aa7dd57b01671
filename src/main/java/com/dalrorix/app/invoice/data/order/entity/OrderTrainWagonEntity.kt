/*
 * Holds one train wagon booking record with every field nullable. toModel converts it to the
 * domain model, replacing each missing string with an empty string and each missing flag with
 * false, so code using the model never handles null.
 */
package com.dalrorix.app.invoice.data.order.entity

import androidx.annotation.Keep
import com.dalrorix.app.invoice.domain.model.order.OrderTrainWagonModel

@Keep
data class OrderTrainWagonEntity(
    val number: String?,
    val compartmentNumber: String?,
    val activeFood: Boolean?,
    val trainHaveService: Boolean?,
    val serviceName: String?,
    val trainNumber: String?,
    val origin: String?,
    val destination: String?,
    val ticketNumber: String?,
    val logo: String?,
    val isCompartment: Boolean?,
    val airCondition: Boolean?,
) {
    /**
     * After mapping, a default cannot be told apart from a real value: a null activeFood and an
     * explicit false both become false.
     */
    fun toModel() = OrderTrainWagonModel(
        number = number.orEmpty(),
        compartmentNumber = compartmentNumber.orEmpty(),
        activeFood = activeFood ?: false,
        trainHaveService = trainHaveService ?: false,
        serviceName = serviceName.orEmpty(),
        trainNumber = trainNumber.orEmpty(),
        origin = origin.orEmpty(),
        destination = destination.orEmpty(),
        ticketNumber = ticketNumber.orEmpty(),
        logo = logo.orEmpty(),
        isCompartment = isCompartment ?: false,
        airCondition = airCondition ?: false,
    )
}
