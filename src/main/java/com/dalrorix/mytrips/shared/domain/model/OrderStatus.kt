package com.dalrorix.mytrips.shared.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** An order's status, read from the server by its name; the server's finalized order is Done. */
enum class OrderStatus { @SerializedName(value = "Done", alternate = ["Finalized"]) Done, Cancelled }

/** An order's status with its second value as the mappers give it. */
@Keep
data class OrderStatusModel(val status: OrderStatus?, val code: Int)
