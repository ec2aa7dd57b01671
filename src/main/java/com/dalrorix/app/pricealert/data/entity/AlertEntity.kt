/*
 * Response body that carries the list of alert result entities under result.
 */
package com.dalrorix.app.pricealert.data.entity

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class AlertEntity (
    val result: List<AlertResultEntity>
) : IndraApiRoot()
