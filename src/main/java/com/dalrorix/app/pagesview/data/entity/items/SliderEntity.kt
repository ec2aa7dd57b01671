/*
 * Describes a slider of SliderItemEntity items; only ratio is var, reassignable after
 * construction.
 */
package com.dalrorix.app.pagesview.data.entity.items

import androidx.annotation.Keep

@Keep
data class SliderEntity(
    val title: String?,
    val description: String?,
    val autoplay: Boolean?,
    val autoplayDuration: Float?,
    var ratio: String?,
    val items: List<SliderItemEntity>?
)
