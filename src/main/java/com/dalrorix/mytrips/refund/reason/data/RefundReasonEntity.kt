/*
 * Holds a non-null refund reason list as an IndraApiRoot subclass.
 */
package com.dalrorix.mytrips.refund.reason.data

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class RefundReasonEntity(
    val result: List<RefundReasonItem>,
) : IndraApiRoot()
