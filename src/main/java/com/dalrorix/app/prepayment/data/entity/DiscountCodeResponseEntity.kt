/*
 * Wraps one DiscountCodeEntity under a result field and extends IndraApiRoot.
 */
package com.dalrorix.app.prepayment.data.entity

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class DiscountCodeResponseEntity(val result: DiscountCodeEntity) : IndraApiRoot()
