/*
 * Describes whether a tour invoice can be paid in parts, with the first payment's percent and
 * amount and untyped milestones.
 */
package com.dalrorix.app.invoice.data.tour.entity.getinvoice

import androidx.annotation.Keep

@Keep
data class GetInvoiceTourReceivablePaymentEntity(

    val isReceivablePayment: Boolean?,

    val firstReceivablePaymentPercent: Float?,

    val firstReceivablePaymentAmount: Float?,

    val paymentMilestones: List<Any?>?
)
