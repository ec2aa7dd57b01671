package com.dalrorix.app.order.domain.model

import androidx.annotation.Keep

/** A booking's cancellation: refundable or not, its general policy and each room's. */
@Keep
data class CancelationModel(
    val nonRefundable: Boolean,
    val generalModel: CancelationPolicyModel,
    val rooms: List<Any>
)
