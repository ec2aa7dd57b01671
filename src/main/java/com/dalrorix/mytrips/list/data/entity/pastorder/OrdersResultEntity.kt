package com.dalrorix.mytrips.list.data.entity.pastorder

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep
import com.dalrorix.mytrips.list.domain.model.PastOrdersResultModel

@Keep
data class OrdersResultEntity(
    @JsonName("items") val items: List<PastOrderItemEntity?>?,
    @JsonName("metadata") val metadata: Any?,
    @JsonName("pageNumber") val pageNumber: Int?,
    @JsonName("pageSize") val pageSize: Int?,
    @JsonName("totalCount") val totalCount: Int?
) {
    /**
     * metadata is dropped; a null items list stays null, and null entries stay in place as null,
     * so positions match.
     */
    fun toModel() = PastOrdersResultModel(
        items = items?.map {
            it?.toModel()
        },
        pageNumber = pageNumber,
        pageSize = pageSize,
        totalCount = totalCount
    )
}
