/*
 * Holds the hotel page's navigation arguments as eleven nullable strings and rebuilds them from a
 * Bundle by key.
 */
package com.dalrorix.app.hotel.presentation.detail

import android.os.Bundle
import androidx.navigation.NavArgs

/** The hotel page's arguments: the hotel, and the search a link may bring with it. */
data class HotelDetailFragmentArgs(
    val hotelId: String? = null,
    val destinationId: String? = null,
    val destinationName: String? = null,
    val checkIn: String? = null,
    val checkOut: String? = null,
    val rooms: String? = null,
    val country: String? = null,
    val cityName: String? = null,
    val cityId: String? = null,
    val vendorName: String? = null,
    val providerId: String? = null
) : NavArgs {
    /**
     * Each constructor parameter is read from the bundle key of the same name, in declaration
     * order. A missing key, or one holding a non-string value, gives null for that field rather
     * than failing.
     */
    companion object {
        /**
         * Lets Java callers call HotelDetailFragmentArgs.fromBundle(...) directly, without going
         * through Companion.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = HotelDetailFragmentArgs(
            bundle.getString("hotelId"),
            bundle.getString("destinationId"),
            bundle.getString("destinationName"),
            bundle.getString("checkIn"),
            bundle.getString("checkOut"),
            bundle.getString("rooms"),
            bundle.getString("country"),
            bundle.getString("cityName"),
            bundle.getString("cityId"),
            bundle.getString("vendorName"),
            bundle.getString("providerId")
        )
    }
}
