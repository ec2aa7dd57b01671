/*
 * Network payload wrapping a nullable result that holds guard rules and pax definitions.
 */
package com.dalrorix.app.shared.data.entity

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.NetworkEntity

@Keep
data class PaxRulesEntity(
    val result: PaxRulesResultEntity?
) : NetworkEntity()
