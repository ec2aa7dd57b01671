/*
 * One page of current orders; the list is nullable, its entries are not.
 */
package com.dalrorix.mytrips.list.domain.model.current

import androidx.annotation.Keep

@Keep
data class CurrentOrderResponseModel(
    val items: List<CurrentOrderItemModel>?,
    val pageNumber: Int?,
    val pageSize: Int?,
    val totalCount: Int?,
)
