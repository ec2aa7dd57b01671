/*
 * Holds a payment's outcome. Every string field may be null, but transactionIds is declared as a
 * non-null list.
 */
package com.dalrorix.app.prepayment.data.entity

import androidx.annotation.Keep

@Keep
data class PayResult(
    val transactionStatus: String?,
    val requestId: String?,
    val bankUrl: String?,
    val transactionIds: List<String>,
    val resultMessage: String?,
    val description: String?
)
