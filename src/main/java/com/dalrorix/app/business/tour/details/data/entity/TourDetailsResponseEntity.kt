/*
 * Response holding the tour details result, null when absent, as a subtype of IndraApiRoot.
 */
package com.dalrorix.app.business.tour.details.data.entity

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class TourDetailsResponseEntity(
    val result: TourDetailsResultEntity? = null,
) : IndraApiRoot()
