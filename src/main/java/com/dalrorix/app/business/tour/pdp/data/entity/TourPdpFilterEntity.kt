/*
 * Holds one filter option parsed from JSON, where the "val" key fills value, and maps it to a
 * filter model with each null field turned into an empty string.
 */
package com.dalrorix.app.business.tour.pdp.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.dalrorix.app.business.tour.pdp.domain.model.TourPdpFilterModel

@Keep
data class TourPdpFilterEntity(
    val id: String?,
    @SerializedName(value = "val") val value: String?,
    val min: String?,
    val icon: String?
) {
    fun toModel() =
        TourPdpFilterModel(
            id ?: "",
            value ?: "",
            min ?: "",
            icon ?: ""
        )
}
