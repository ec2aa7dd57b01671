/*
 * Wraps one nullable result in a response type extending IndraApiRoot.
 */
package com.dalrorix.app.business.tour.pdp.data.entity

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class TourPdpResponseEntity(
    val result: TourPdpAvailableSearchEntity?
) : IndraApiRoot()
