/*
 * Wraps one PayResult under a result field and extends IndraApiRoot.
 */
package com.dalrorix.app.prepayment.data.entity

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class PayEntity(
    val result: PayResult
) : IndraApiRoot()
