/*
 * Response shape extending IndraApiRoot, whose non-null result list holds BusAvailableResult
 * items.
 */
package com.dalrorix.app.bus.available.list.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
data class BusAvailableEntity(
    val result: List<BusAvailableResult>
) : IndraApiRoot()
