/*
 * Gson-read key/value pair from the order payload, copied one-to-one into the domain
 * KeyValueItemModel with nulls passed through.
 */
package com.dalrorix.mytrips.shared.data.entity.order

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalrorix.mytrips.shared.domain.model.order.KeyValueItemModel

@Keep
data class KeyValueItemEntity(
    @SerializedName("key") val key: String?,
    @SerializedName("value") val value: String?,
) {
    fun toModel(): KeyValueItemModel = KeyValueItemModel(
        key = key,
        value = value,
    )
}
