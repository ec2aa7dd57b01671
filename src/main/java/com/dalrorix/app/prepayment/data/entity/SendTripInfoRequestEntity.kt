/*
 * Request body holding an email and a cellphone, both required and non-null.
 */
package com.dalrorix.app.prepayment.data.entity

import androidx.annotation.Keep

@Keep
data class SendTripInfoRequestEntity(
    val email: String,
    val cellphone: String
)
