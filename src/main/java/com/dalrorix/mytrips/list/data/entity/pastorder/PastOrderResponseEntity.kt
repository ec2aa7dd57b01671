package com.dalrorix.mytrips.list.data.entity.pastorder

import serialization.JsonName
import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class PastOrderResponseEntity(
    @JsonName("result") val result: OrdersResultEntity?
) : IndraApiRoot() {
}
