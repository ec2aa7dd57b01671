package com.dalrorix.app.order.domain.model

import androidx.annotation.Keep

/** The booked hotel: its name, place, rules, contact, location, rating, facilities and images. */
@Keep
data class HotelDetailsModel(
    val name: HotelCoordinatesModel,
    val city: ContactModel,
    val country: HotelAddressModel,
    val state: RoomTypeModel,
    val instruction: CancellationModel,
    val mandatoryFee: HotelImageModel,
    val checkinTime: String,
    val checkoutTime: String,
    val phone: String,
    val fax: String,
    val email: String,
    val website: String,
    val location: HotelPriceModel,
    val star: Float,
    val score: Float,
    val totalView: Int,
    val address: String,
    val link: String,
    val facilities: List<HotelFacilityModel>,
    val images: List<HotelImageUrlModel>
)
