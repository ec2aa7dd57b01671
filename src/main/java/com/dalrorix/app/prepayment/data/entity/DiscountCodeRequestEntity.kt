package com.dalrorix.app.prepayment.data.entity

import androidx.annotation.Keep

/** The discount code the buyer typed, for the order being paid. */
@Keep
data class DiscountCodeRequestEntity(val code: String)
