package com.dalrorix.mytrips.shared.data.entity.order

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName
import com.dalrorix.mytrips.shared.domain.model.order.KeyValueItemModel

@Keep
data class KeyValueItemEntity(
    @JsonName("key") val key: String?,
    @JsonName("value") val value: String?,
) {
    fun toModel(): KeyValueItemModel = KeyValueItemModel(
        key = key,
        value = value,
    )
}
