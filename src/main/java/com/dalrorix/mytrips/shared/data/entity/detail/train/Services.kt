package com.dalrorix.mytrips.shared.data.entity.detail.train

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

/**
 * Both flags are nullable, so a missing key stays null.
 */
@Keep
data class Services(
    @JsonName("airCondition")
    val airCondition: Boolean?,
    @JsonName("media")
    val media: Boolean?
)
