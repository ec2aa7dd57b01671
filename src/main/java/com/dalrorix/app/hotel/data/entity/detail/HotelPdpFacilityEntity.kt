package com.dalrorix.app.hotel.data.entity.detail

import com.google.gson.annotations.SerializedName as JsonName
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
    @field:JsonName("group") val groupName: HotelPdpFacilityGroupNameEntity? = null,
    @field:JsonName("SomeIcon") val icon: String? = null
)
