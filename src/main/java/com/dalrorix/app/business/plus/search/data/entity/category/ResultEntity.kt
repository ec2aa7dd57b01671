package com.dalrorix.app.business.plus.search.data.entity.category

import androidx.annotation.Keep
import com.dalrorix.app.business.plus.search.domain.model.category.CategoryResultModel

@Keep
data class ResultEntity(
    val items: List<ItemEntity>,
    val pageNumber: Int,
    val pageSize: Int,
    val totalCount: Int
) {
    /**
     * Items are mapped in list order, and an empty items list gives an empty items list.
     */
    fun toModel(): CategoryResultModel {
        // The paging numbers are passed through unchanged, with no check against items.size.
        return CategoryResultModel(
            items = items.map { it.toItemModel() },
            pageNumber = pageNumber,
            pageSize = pageSize,
            totalCount = totalCount
        )
    }
}
