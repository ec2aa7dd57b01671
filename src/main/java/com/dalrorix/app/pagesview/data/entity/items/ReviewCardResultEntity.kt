/*
 * Wraps a single ReviewCardEntity in a non-null item property.
 */
package com.dalrorix.app.pagesview.data.entity.items

import androidx.annotation.Keep

@Keep
data class ReviewCardResultEntity(
    val item: ReviewCardEntity
)
