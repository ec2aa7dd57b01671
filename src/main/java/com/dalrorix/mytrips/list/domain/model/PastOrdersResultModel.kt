/*
 * One page of past orders; all fields and list entries are nullable.
 */
package com.dalrorix.mytrips.list.domain.model

import androidx.annotation.Keep

@Keep
data class PastOrdersResultModel(
    val items: List<OrdersModel?>?,
    val pageNumber: Int?,
    val pageSize: Int?,
    val totalCount: Int?,
)
