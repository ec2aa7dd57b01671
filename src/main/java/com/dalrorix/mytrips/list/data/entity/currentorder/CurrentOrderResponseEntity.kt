/*
 * Top-level current orders response: an IndraApiRoot subclass whose result field holds the
 * CurrentOrderEntity page.
 */
package com.dalrorix.mytrips.list.data.entity.currentorder

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class CurrentOrderResponseEntity(
    @field:SerializedName("result") val result: CurrentOrderEntity?,
) : IndraApiRoot()
