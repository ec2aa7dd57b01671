/*
 * Gson pair of optional sort field and direction applied to one trip leg.
 */
package com.dalrorix.app.train.repository.model

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
data class Sort(
    @SerializedName("SortBy")
    val sortBy: SortBy?,
    @SerializedName("Order")
    val order: Order?
)
