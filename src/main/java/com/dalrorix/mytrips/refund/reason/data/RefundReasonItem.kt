/*
 * One refund reason: a required id plus optional text fields.
 */
package com.dalrorix.mytrips.refund.reason.data

import androidx.annotation.Keep

@Keep
data class RefundReasonItem(
    val id: Int,
    val title: String?,
    val description: String?,
    val refundRequestType: String?,
)
