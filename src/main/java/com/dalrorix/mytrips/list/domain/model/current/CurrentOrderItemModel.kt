package com.dalrorix.mytrips.list.domain.model.current

import androidx.annotation.Keep
import com.dalrorix.mytrips.shared.domain.model.detail.order.OrdersModel

/** A current order with its product's detail (a bus, train or domestic flight model, or null). */
@Keep
data class CurrentOrderItemModel(val order: OrdersModel?, val detail: Any?)
