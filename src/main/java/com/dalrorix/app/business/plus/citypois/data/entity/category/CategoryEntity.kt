/*
 * Category response holding error text, a success flag and a ResultEntity.
 */
package com.dalrorix.app.business.plus.citypois.data.entity.category

import androidx.annotation.Keep

@Keep
data class CategoryEntity(
    val error: String,
    val result: ResultEntity,
    val success: Boolean
)
