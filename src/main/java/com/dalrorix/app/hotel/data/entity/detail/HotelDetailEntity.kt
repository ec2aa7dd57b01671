/*
 * Gson fills one object for a hotel's detail: address, location, ratings, images, check-in and
 * check-out times, fees, texts, nearby places, facilities and country.
 */
package com.dalrorix.app.hotel.data.entity.detail

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * Every field defaults to null, so a missing JSON key leaves it null; Keep stops field renaming
 * that would break Gson's reflection. Only the id and checkInTime annotations map JSON keys that
 * differ from the property names.
 */
@Keep
data class HotelDetailEntity(
    @SerializedName("_id")
    val id: String? = null,
    val address: String? = null,
    val location: HotelPdpLocationEntity? = null,
    val star: Float? = null,
    val score: Float? = null,
    val images: List<HotelPdpImageEntity>? = null,
    val name: HotelPdpNameEntity? = null,
    @SerializedName("checkinTime")
    val checkInTime: String? = null,
    @SerializedName("checkoutTime")
    val checkoutTime: String? = null,
    @SerializedName("mandatoryFee")
    val mandatoryFee: HotelPdpMandatoryFeeEntity? = null,
    val description: HotelPdpDescriptionEntity? = null,
    val instruction: HotelPdpInstructionEntity? = null,
    val places: List<HotelPdpPlaceEntity>? = null,
    val facilities: List<HotelPdpFacilityEntity>? = null,
    val country: HotelCountryEntity? = null
)
