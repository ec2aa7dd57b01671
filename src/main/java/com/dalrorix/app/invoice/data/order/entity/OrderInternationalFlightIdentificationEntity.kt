/*
 * Holds the nullable identification fields of an international flight order and converts them into
 * a domain model whose fields are never null.
 */
package com.dalrorix.app.invoice.data.order.entity

import androidx.annotation.Keep
import com.dalrorix.app.invoice.domain.model.order.OrderInternationalFlightIdentificationModel

@Keep
data class OrderInternationalFlightIdentificationEntity(
    val id: String?,
    val code: String?,
    val expiryDate: String?,
    val placeOfIssue: String?,
    val type: String?,
    val placeOfBirth: String?
){
    // Maps to the domain model, turning missing values into empty strings.
    fun toModel(): OrderInternationalFlightIdentificationModel{
        return OrderInternationalFlightIdentificationModel(
            id = id.orEmpty(),
            code = code.orEmpty(),
            expiryDate = expiryDate.orEmpty(),
            placeOfIssue = placeOfIssue.orEmpty(),
            type = type.orEmpty(),
            placeOfBirth = placeOfBirth.orEmpty()
        )
    }
}
