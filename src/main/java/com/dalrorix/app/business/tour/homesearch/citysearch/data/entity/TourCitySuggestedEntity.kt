/*
 * Response body, extending IndraApiRoot, that holds an optional list of place groups.
 */
package com.dalrorix.app.business.tour.homesearch.citysearch.data.entity

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class TourCitySuggestedEntity(
    val result: List<TourPlaceEntity>? = null
) : IndraApiRoot()
