/*
 * Holds seven non-null string fields of identity data; expiry and issue dates stay plain strings,
 * not parsed types.
 */
package com.dalrorix.app.invoice.domain.model.order

import androidx.annotation.Keep

@Keep
data class OrderHotelIdentificationModel(
    val id: String,
    val code: String,
    val expiryDate: String,
    val placeOfIssue: String,
    val type: String,
    val placeOfBirth: String,
    val issueDate: String,
)
