package com.dalrorix.app.hotel.data.entity.detail

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

/**
 * Reuses the facility name type, and the wrapped name may be null.
 */
@Keep
data class HotelPdpFacilityGroupNameEntity(
    @field:JsonName("name") val name: HotelPdpFacilityNameEntity? = null
)
