/*
 * Carries the phone number and email for checkout notifications; both nullable.
 */
package com.dalrorix.app.order.data.checkout.entity

import androidx.annotation.Keep

@Keep
data class CheckoutRequestEntity(
    val notificationCellphoneNumber: String?,
    val notificationEmail: String?
)
