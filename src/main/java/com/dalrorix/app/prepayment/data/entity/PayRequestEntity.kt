/*
 * Holds just the redirectUrl string for a payment request.
 */
package com.dalrorix.app.prepayment.data.entity

import androidx.annotation.Keep

@Keep
data class PayRequestEntity(val redirectUrl: String)
