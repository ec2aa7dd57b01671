/*
 * Holds url, imageId and an Int reviewed, all nullable with null defaults.
 */
package com.dalrorix.app.hotel.data.entity.detail

import androidx.annotation.Keep

@Keep
data class HotelPdpImageEntity(
    val url: String? = null,
    val imageId: String? = null,
    val reviewed: Int? = null
)
