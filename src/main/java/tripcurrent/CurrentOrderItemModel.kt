package tripcurrent

import androidx.annotation.Keep
import orders.OrdersModel

/** A current order with its product's detail (a bus, train or domestic flight model, or null). */
@Keep
data class CurrentOrderItemModel(val order: OrdersModel?, val detail: Any?)
