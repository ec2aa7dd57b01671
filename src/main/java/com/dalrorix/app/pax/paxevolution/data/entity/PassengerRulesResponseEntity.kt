/*
 * Response wrapper that adds a nullable rules result to IndraApiRoot.
 */
package com.dalrorix.app.pax.paxevolution.data.entity

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class PassengerRulesResponseEntity(
    val result: PassengerRulesEntity?
) : IndraApiRoot()
