package com.dalrorix.app.business.plus.search.domain.model.category

import androidx.annotation.Keep
import categoryitem.CategoryItemModel2

@Keep
data class CategoryResultModel(
    val items: List<CategoryItemModel2>,
    val pageNumber: Int,
    val pageSize: Int,
    val totalCount: Int
)
