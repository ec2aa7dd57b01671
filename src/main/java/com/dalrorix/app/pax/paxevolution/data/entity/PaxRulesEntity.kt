/*
 * Network response that carries a nullable rules result on top of the shared IndraApiRoot base.
 */
package com.dalrorix.app.pax.paxevolution.data.entity

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class PaxRulesEntity(

    val result: PaxRulesResultEntity?

) : IndraApiRoot()
