/*
 * One refund reason as parsed from the API; only id is non-nullable.
 */
package com.dalrorix.app.mytrips.refund.reason.data

import androidx.annotation.Keep

@Keep
data class RefundReasonItem(
    val id: Int,
    val title: String?,
    val description: String?,
    val refundRequestType: String?
)
