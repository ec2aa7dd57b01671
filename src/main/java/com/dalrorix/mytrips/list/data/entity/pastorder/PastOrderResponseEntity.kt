/*
 * Response envelope whose nullable result field holds the past-orders page, with nothing added
 * beyond IndraApiRoot.
 */
package com.dalrorix.mytrips.list.data.entity.pastorder

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class PastOrderResponseEntity(
    @SerializedName("result") val result: OrdersResultEntity?
) : IndraApiRoot() {
}
