/*
 * Wraps a nullable HotelPdpFacilityNameEntity that Gson fills from the JSON key "name", which
 * matches the property name.
 */
package com.dalrorix.app.hotel.data.entity.detail

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class HotelPdpFacilityGroupNameEntity(
    @field:SerializedName("name") val name: HotelPdpFacilityNameEntity? = null
)
