/*
 * Wraps one HomeMessageEntity in item, declared non-null unlike its fields.
 */
package com.dalrorix.app.pagesview.data.entity.items

import androidx.annotation.Keep

@Keep
data class HomeMessageResultEntity(
    val item: HomeMessageEntity
)
