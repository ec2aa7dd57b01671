/*
 * Gson-mapped order status response in which every field is nullable and defaults to null, so
 * missing JSON keys stay null.
 */
package com.dalrorix.app.prepayment.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * Because orderStatusReason is typed Any, Gson fills it with whatever JSON shape arrives.
 */
@Keep
data class ResultV2(
    @SerializedName("actionCode")
    val actionCode: Int? = null,
    @SerializedName("errorDescription")
    val errorDescription: String? = null,
    @SerializedName("newOrderId")
    val newOrderId: String? = null,
    @SerializedName("orderStatus")
    val orderStatus: OrderStatusEnum? = null,
    @SerializedName("orderStatusReason")
    val orderStatusReason: Any? = null
)
