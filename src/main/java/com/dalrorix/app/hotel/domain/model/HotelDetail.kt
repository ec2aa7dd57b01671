package com.dalrorix.app.hotel.domain.model

import com.dalrorix.app.hotel.data.entity.detail.HotelPdpFacilityEntity
import com.dalrorix.app.hotel.data.entity.detail.HotelPdpPlaceEntity

/**
 * A hotel's page as its screens show it: its details (Persian texts where the server gives both
 * languages), its images' addresses, its facilities, the places around it (nearest first) and
 * where it is ([lng, lat]).
 */
data class HotelDetail(
    val details: Details? = null,
    val images: List<String> = emptyList(),
    val facilities: List<HotelPdpFacilityEntity> = emptyList(),
    val places: List<HotelPdpPlaceEntity> = emptyList(),
    val location: List<Double>? = null
) {
    data class Details(
        val name: String? = null,
        val address: String? = null,
        val star: Float? = null,
        val score: Float? = null,
        val checkInTime: String? = null,
        val checkoutTime: String? = null,
        val description: String? = null,
        val instruction: String? = null,
        val mandatoryFee: String? = null
    )
}
