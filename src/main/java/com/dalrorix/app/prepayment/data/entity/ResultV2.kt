package com.dalrorix.app.prepayment.data.entity

import ac.JsonName
import androidx.annotation.Keep

/**
 * Every field defaults to null, so any of them may be absent after parsing.
 */
@Keep
data class ResultV2(
    @JsonName("actionCode")
    val actionCode: Int? = null,
    @JsonName("errorDescription")
    val errorDescription: String? = null,
    @JsonName("newOrderId")
    val newOrderId: String? = null,
    @JsonName("orderStatus")
    val orderStatus: OrderStatusEnum? = null,
    @JsonName("orderStatusReason")
    val orderStatusReason: Any? = null
)
