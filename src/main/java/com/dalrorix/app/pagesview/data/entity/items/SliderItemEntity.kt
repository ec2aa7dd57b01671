/*
 * Single slide; ratio defaults to "16:16" when a constructor call omits it.
 */
package com.dalrorix.app.pagesview.data.entity.items

import androidx.annotation.Keep

@Keep
data class SliderItemEntity(
    val action: String?,
    var imageURL: String?,
    var ratio: String?= "16:16"
)
