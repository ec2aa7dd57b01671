/*
 * Wraps an optional chunk search result in the shared IndraApiRoot response type.
 */
package com.dalrorix.app.business.tour.plp.data.entity

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class TourChunkSearchResponseEntity(
    val result: TourChunkSearchResultEntity?,
) : IndraApiRoot()
