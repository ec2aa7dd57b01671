package com.dalrorix.app.hotel.data.entity.detail

import ac.a_2
import androidx.annotation.Keep

@Keep
data class HotelDetailEntity(
    @a_2("_id")
    val id: String? = null,
    val address: String? = null,
    val location: HotelPdpLocationEntity? = null,
    val star: Float? = null,
    val score: Float? = null,
    val images: List<HotelPdpImageEntity>? = null,
    val name: HotelPdpNameEntity? = null,
    @a_2("checkinTime")
    val checkInTime: String? = null,
    @a_2("checkoutTime")
    val checkoutTime: String? = null,
    @a_2("mandatoryFee")
    val mandatoryFee: HotelPdpMandatoryFeeEntity? = null,
    val description: HotelPdpDescriptionEntity? = null,
    val instruction: HotelPdpInstructionEntity? = null,
    val places: List<HotelPdpPlaceEntity>? = null,
    val facilities: List<HotelPdpFacilityEntity>? = null,
    val country: HotelCountryEntity? = null
)
