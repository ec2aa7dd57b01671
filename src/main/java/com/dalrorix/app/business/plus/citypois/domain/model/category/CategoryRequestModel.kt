/*
 * Carries a page number, page size and onlyMain flag as one immutable value compared by content.
 */
package com.dalrorix.app.business.plus.citypois.domain.model.category

import androidx.annotation.Keep

@Keep
data class CategoryRequestModel constructor(
    val pageNumber: Int,
    val pageSize: Int,
    val onlyMain: Boolean
)
