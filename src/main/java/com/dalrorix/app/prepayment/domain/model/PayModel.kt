/*
 * Domain model holding a bank URL, a result message and a description, all non-null.
 */
package com.dalrorix.app.prepayment.domain.model

import androidx.annotation.Keep

@Keep
data class PayModel(
    val bankUrl: String,
    val resultMessage: String,
    val description: String
)
