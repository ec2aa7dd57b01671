/*
 * Holds one account's balance record as plain strings, plus a Long balance and an isDefault flag.
 */
package com.dalrorix.app.prepayment.data.entity

import androidx.annotation.Keep

@Keep
data class Balance(
    val accountType: String,
    val accountId: String,
    val userUniqueNumber: String,
    val currencyCode: String,
    val balance: Long,
    val isDefault: Boolean,
    val serverDateTime: String,
    val rowVersion: String
)
