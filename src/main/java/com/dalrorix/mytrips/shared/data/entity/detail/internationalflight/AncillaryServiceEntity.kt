/*
 * Carries one nullable JSON flag, freeTransfer, which Gson fills when it builds a
 * FlightGroupEntity.
 */
package com.dalrorix.mytrips.shared.data.entity.detail.internationalflight

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class AncillaryServiceEntity(
    @SerializedName("freeTransfer") val freeTransfer: Boolean?
)
