/*
 * Holds one page of category items together with the page number, page size and total count
 * reported with it.
 */
package com.dalrorix.app.business.plus.search.domain.model.category

import androidx.annotation.Keep
import com.dalrorix.app.business.plus.citypois.domain.model.category.CategoryItemModel

@Keep
data class CategoryResultModel(
    val items: List<CategoryItemModel>,
    val pageNumber: Int,
    val pageSize: Int,
    val totalCount: Int
)
