package com.dalrorix.app.hotel.data.entity.detail

import ac.a_2
import androidx.annotation.Keep

/**
 * Reuses the facility name type, and the wrapped name may be null.
 */
@Keep
data class HotelPdpFacilityGroupNameEntity(
    @field:a_2("name") val name: HotelPdpFacilityNameEntity? = null
)
