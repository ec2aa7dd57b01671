package com.dalrorix.app.order.domain.model

import androidx.annotation.Keep

/** A cancellation policy's lines and deadline. */
@Keep
data class CancelationPolicyModel(
    val policies: List<String>,
    val deadline: String
)
