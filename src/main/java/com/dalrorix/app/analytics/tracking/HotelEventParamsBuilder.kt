/*
 * Builds the parameter map of an international hotel package event from the detail reply's
 * package, hotel info and location, plus the caller's address, night count and destination type.
 */
package com.dalrorix.app.analytics.tracking

import com.dalrorix.app.helper.retrofit.response.hotel.HotelDetailResponse

/** The parameters of the international hotel's package events: the package, the hotel, its place and the stay. */
object HotelEventParamsBuilder {

    /**
     * Any value may be null, and the map keeps every key either way.
     */
    @JvmStatic
    fun build(
        packageItem: HotelDetailResponse.HotelPackageItem,
        hotelInfo: HotelDetailResponse.HotelInfoItem,
        location: HotelDetailResponse.HotelLocationItem,
        cityAndRegion: String?,
        nights: Int,
        destinationType: String?
    ): Map<String, Any?> = mapOf(
        "package_id" to packageItem.packageId,
        "package" to packageItem.title,
        "price" to packageItem.price,
        "hotel" to hotelInfo.name?.international,
        "star" to hotelInfo.starRating,
        "location_id" to location.id,
        "address" to cityAndRegion,
        "nights" to nights,
        "destination_type" to destinationType
    )
}
