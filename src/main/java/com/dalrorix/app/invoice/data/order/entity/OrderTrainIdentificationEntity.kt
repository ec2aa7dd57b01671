/*
 * Holds a train traveller's identification document with nullable text fields and maps it to
 * OrderTrainIdentificationModel, using empty strings for missing values.
 */
package com.dalrorix.app.invoice.data.order.entity

import androidx.annotation.Keep
import com.dalrorix.app.invoice.domain.model.order.OrderTrainIdentificationModel

@Keep
data class OrderTrainIdentificationEntity(
    val id: String?,
    val code: String?,
    val expiryDate: String?,
    val placeOfIssue: String?,
    val type: String?,
    val placeOfBirth: String?,
    val issueDate: String?,
) {
    /**
     * Each null field becomes "", so a response with only code set keeps that code and leaves the
     * other six fields empty.
     */
    fun toModel() = OrderTrainIdentificationModel(
        id = id ?: "",
        code = code ?: "",
        expiryDate = expiryDate ?: "",
        placeOfIssue = placeOfIssue ?: "",
        type = type ?: "",
        placeOfBirth = placeOfBirth ?: "",
        issueDate = issueDate ?: ""
    )
}
