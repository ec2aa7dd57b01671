/*
 * Wraps an optional tour availability result in the shared IndraApiRoot response type.
 */
package com.dalrorix.app.business.tour.plp.data.entity

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class TourAvailableResponseEntity(
    val result: TourAvailableResultEntity?,
) : IndraApiRoot() {

}
