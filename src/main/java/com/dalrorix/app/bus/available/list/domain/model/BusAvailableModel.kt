/*
 * Same shape as the entity, but result is mutable and may be null.
 */
package com.dalrorix.app.bus.available.list.domain.model

import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
data class BusAvailableModel(
    var result: List<BusAvailableResult>?
) : IndraApiRoot()
