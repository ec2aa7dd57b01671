/*
 * Carries one nullable show flag, so true, false or null are possible.
 */
package com.dalrorix.app.pagesview.data.entity.items

import androidx.annotation.Keep

@Keep
data class SkeletonEntity(
    val show: Boolean?
)
