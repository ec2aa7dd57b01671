/*
 * Response envelope that holds a nullable paged passenger-list result on top of IndraApiRoot.
 */
package com.dalrorix.app.pax.paxlist.data.entity

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class PaxListResponseEntity(
    val result: PaxListResultEntity?
) : IndraApiRoot()
