/*
 * Response body for refund reasons: a list of items on an IndraApiRoot base.
 */
package com.dalrorix.app.mytrips.refund.reason.data

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class RefundReasonEntity(
    val result: List<RefundReasonItem>
) : IndraApiRoot()
