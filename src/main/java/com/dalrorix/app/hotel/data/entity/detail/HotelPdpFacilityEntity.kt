package com.dalrorix.app.hotel.data.entity.detail

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * The SerializedName strings differ from the property names; keep both unchanged when renaming.
 */
@Keep
data class HotelPdpFacilityEntity(
    val id: Int? = null,
    val name: HotelPdpFacilityNameEntity? = null,
    val groupId: Int? = null,
    val priority: Int? = null,
    @field:SerializedName("group") val groupName: HotelPdpFacilityGroupNameEntity? = null,
    @field:SerializedName("SomeIcon") val icon: String? = null
)
