package com.dalrorix.app.hotel.data.entity.detail

import ac.a_2
import androidx.annotation.Keep

/**
 * The a_2 strings differ from the property names; keep both unchanged when renaming.
 */
@Keep
data class HotelPdpFacilityEntity(
    val id: Int? = null,
    val name: HotelPdpFacilityNameEntity? = null,
    val groupId: Int? = null,
    val priority: Int? = null,
    @field:a_2("group") val groupName: HotelPdpFacilityGroupNameEntity? = null,
    @field:a_2("SomeIcon") val icon: String? = null
)
