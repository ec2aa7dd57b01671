/*
 * Wraps one SkeletonEntity; item itself is non-null, its flag nullable.
 */
package com.dalrorix.app.pagesview.data.entity.items

import androidx.annotation.Keep

@Keep
data class SkeletonResultEntity(
    val item: SkeletonEntity
)
