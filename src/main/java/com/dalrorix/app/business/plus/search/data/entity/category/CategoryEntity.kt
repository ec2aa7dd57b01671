/*
 * Top-level category response with a success flag, error text and a paged ResultEntity.
 */
package com.dalrorix.app.business.plus.search.data.entity.category

import androidx.annotation.Keep

@Keep
data class CategoryEntity(
    val error: String,
    val result: ResultEntity,
    val success: Boolean
)
