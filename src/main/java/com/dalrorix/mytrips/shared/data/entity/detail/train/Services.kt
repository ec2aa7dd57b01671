/*
 * Gson-mapped train amenity flags; both Booleans are nullable, so missing or null JSON values are
 * allowed.
 */
package com.dalrorix.mytrips.shared.data.entity.detail.train

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class Services(
    @SerializedName("airCondition")
    val airCondition: Boolean?,
    @SerializedName("media")
    val media: Boolean?
)
