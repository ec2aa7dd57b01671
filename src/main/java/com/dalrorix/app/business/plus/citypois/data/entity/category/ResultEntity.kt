/*
 * Holds one page of category items with its paging numbers and converts it to CategoryResultModel.
 */
package com.dalrorix.app.business.plus.citypois.data.entity.category

import androidx.annotation.Keep

import com.dalrorix.app.business.plus.citypois.domain.model.category.CategoryItemModel
import com.dalrorix.app.business.plus.citypois.domain.model.category.CategoryResultModel

@Keep
data class ResultEntity(
    val items: List<ItemEntity>,
    val pageNumber: Int,
    val pageSize: Int,
    val totalCount: Int
){
    fun toModel(): CategoryResultModel {
        // Maps each item through toItemModel, keeping order, and copies pageNumber, pageSize and
        // totalCount unchanged; an empty items list gives an empty list in the model.
        return CategoryResultModel(
            items.map {
                it.toItemModel()
            } as MutableList<CategoryItemModel>,
            pageNumber,
            pageSize,
            totalCount
        )
    }
}
