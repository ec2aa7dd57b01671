/*
 * Wraps a single immutable show flag in a data class kept by @Keep.
 */
package com.dalrorix.app.pagesview.domain.model.items

import androidx.annotation.Keep

@Keep
data class SkeletonModel(
    val show:Boolean
)
