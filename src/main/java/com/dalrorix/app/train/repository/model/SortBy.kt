/*
 * Gson enum of fields a train list can be sorted by, including a default.
 */
package com.dalrorix.app.train.repository.model

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
enum class SortBy {
    @SerializedName("DepartureTime")
    DepartureTime,

    @SerializedName("Price")
    Price,

    @SerializedName("Default")
    Default
}
