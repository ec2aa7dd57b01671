package shared

import androidx.annotation.Keep

/** An order's status, read from the server by its constant's name. */
enum class OrderStatus { Done, Cancelled }

/** An order's status with its second value as the mappers give it. */
@Keep
data class OrderStatusModel(val status: OrderStatus?, val code: Int)
