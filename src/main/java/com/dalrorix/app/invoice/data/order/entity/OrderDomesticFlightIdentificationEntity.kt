/*
 * Holds one traveller's identification details from a domestic flight order, each possibly null,
 * and converts them into the domain model with every missing value replaced by an empty string.
 */
package com.dalrorix.app.invoice.data.order.entity

import androidx.annotation.Keep
import com.dalrorix.app.invoice.domain.model.order.OrderDomesticFlightIdentificationModel

@Keep
data class OrderDomesticFlightIdentificationEntity(        val id : String?,
                                                           val code : String?,
                                                           val expiryDate : String?,
                                                           val placeOfIssue : String?,
                                                           val type : String?,
                                                           val placeOfBirth : String?,
                                                           val issueDate : String?) {
    /**
     * After conversion, a null field and an empty string cannot be told apart.
     */
    fun toModel() = OrderDomesticFlightIdentificationModel(
        id = id ?: "",
        code = code ?: "",
        expiryDate = expiryDate ?: "",
        placeOfIssue = placeOfIssue ?: "",
        type = type ?: "",
        placeOfBirth = placeOfBirth ?: "",
        issueDate = issueDate ?: ""
    )
}
