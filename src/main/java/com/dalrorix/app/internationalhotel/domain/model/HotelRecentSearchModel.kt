/*
 * Holds a saved hotel search and rebuilds from it the request parameters and the extra display
 * parameters for a new search. Both extension functions read only the model's own fields.
 */
package com.dalrorix.app.internationalhotel.domain.model

import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.model.internationalhotel.Destination
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam
import com.dalrorix.app.helper.retrofit.model.internationalhotel.Room
import com.dalrorix.app.internationalhotel.model.HotelExtraSearchParams
import com.dalrorix.app.internationalhotel.repository.enums.HotelBusinessType

/** A hotel search the form ran: its title, destination, stay (yyyy-MM-dd), rooms and names. */
@Keep
data class HotelRecentSearchModel(
    val title: String,
    val destinationId: String,
    val destinationType: String,
    val checkIn: String,
    val checkOut: String,
    val rooms: List<Room>,
    val city: String?,
    val country: String?,
    val destinationShowName: String?,
    val hotelBusinessType: HotelBusinessType?,
    val isGregorian: Boolean,
)

/**
 * Each room is copied into a new Room with the same adults and children, so the request does not
 * share Room objects with the saved model.
 */
fun HotelRecentSearchModel.toHotelSearchParam() = HotelSearchParam(
    Destination().also { it.id = destinationId; it.type = destinationType },
    checkIn,
    checkOut,
    rooms.map { Room(it.adults, it.children) }.toMutableList()
)

fun HotelRecentSearchModel.toHotelExtraSearchParams() = HotelExtraSearchParams().also {
    it.city = city
    it.country = country
    it.destinationShowName = destinationShowName
    it.hotelBusinessType = hotelBusinessType
    // domestic is derived, not stored: it is true only for DOMESTIC, so a null business type
    // counts as not domestic.
    it.domestic = hotelBusinessType == HotelBusinessType.DOMESTIC
}
