/*
 * Holds a slider item's action and image URL; imageURL and ratio are var, and ratio defaults to
 * "16:16" when omitted.
 */
package com.dalrorix.app.pagesview.domain.model.items

import androidx.annotation.Keep

@Keep
data class SliderItemModel(
    val action: String,
    var imageURL: String,
    var ratio: String = "16:16"
)
