/*
 * Holds a deserialized page of past orders; toModel copies the paging numbers into the domain
 * model and drops metadata.
 */
package com.dalrorix.mytrips.list.data.entity.pastorder

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.dalrorix.mytrips.list.domain.model.PastOrdersResultModel

@Keep
data class OrdersResultEntity(
    @SerializedName("items") val items: List<PastOrderItemEntity?>?,
    @SerializedName("metadata") val metadata: Any?,
    @SerializedName("pageNumber") val pageNumber: Int?,
    @SerializedName("pageSize") val pageSize: Int?,
    @SerializedName("totalCount") val totalCount: Int?
) {
    fun toModel() = PastOrdersResultModel(
        items = items?.map {
            // Null entries stay null rather than being filtered out, and a null items list stays
            // null.
            it?.toModel()
        },
        pageNumber = pageNumber,
        pageSize = pageSize,
        totalCount = totalCount
    )
}
