/*
 * Carries one train passenger with every field nullable and maps it to the domain
 * OrderTrainPassengerModel through toModel, which fills each gap with an empty string, an empty
 * list or 0.
 */
package com.dalrorix.app.invoice.data.order.entity

import androidx.annotation.Keep
import com.dalrorix.app.invoice.domain.model.order.OrderTrainIdentificationModel
import com.dalrorix.app.invoice.domain.model.order.OrderTrainPassengerModel

@Keep
data class OrderTrainPassengerEntity(
    val name: String?,
    val lastName: String?,
    val namePersian: String?,
    val lastNamePersian: String?,
    val birthdate: String?,
    val identification: OrderTrainIdentificationEntity?,
    val gender: String?,
    val tariffType: String?,
    val optionalServicePrice: List<Long>?,
    val totalPrice: Long?,
    val optionalServiceNames: List<String>?,
) {
    /**
     * A missing identification becomes an OrderTrainIdentificationModel of seven empty strings.
     * The two optional-service lists are passed through as given, so nothing here checks that
     * their lengths match. A null totalPrice maps to 0.
     */
    fun toModel(): OrderTrainPassengerModel =
        OrderTrainPassengerModel(
            name = name.orEmpty(),
            lastName = lastName.orEmpty(),
            namePersian = namePersian.orEmpty(),
            lastNamePersian = lastNamePersian.orEmpty(),
            birthdate = birthdate.orEmpty(),
            identification = identification?.toModel() ?: OrderTrainIdentificationModel("", "", "", "", "", "", ""),
            gender = gender.orEmpty(),
            tariffType = tariffType.orEmpty(),
            optionalServicePrice = optionalServicePrice ?: listOf(),
            totalPrice = totalPrice ?: 0,
            optionalServiceNames = optionalServiceNames ?: listOf()
        )
}
