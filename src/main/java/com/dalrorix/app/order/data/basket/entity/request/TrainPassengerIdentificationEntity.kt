/*
 * Groups six nullable string fields that identify a train passenger in a basket request; none has
 * a default, so each must be passed.
 */
package com.dalrorix.app.order.data.basket.entity.request

import androidx.annotation.Keep

@Keep
data class TrainPassengerIdentificationEntity(
    val id: String?,
    val type: String?,
    val placeOfIssue: String?,
    val placeOfBirth: String?,
    val code: String?,
    val expiryDate: String?,
)
