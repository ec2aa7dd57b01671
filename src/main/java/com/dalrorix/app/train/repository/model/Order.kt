/*
 * Gson enum of sort directions, each serialized under its own JSON name.
 */
package com.dalrorix.app.train.repository.model

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
enum class Order {
    @SerializedName("Descend")
    Descend,

    @SerializedName("Ascend")
    Ascend
}
