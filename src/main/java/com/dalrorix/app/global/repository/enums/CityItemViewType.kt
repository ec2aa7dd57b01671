/*
 * Lists the item kinds shown in city lists, each with an integer code that equals its ordinal, 0
 * to 12, and a label. Keep stops code shrinking from removing or renaming the constants, and
 * SerializedName sets their JSON names.
 */
package com.dalrorix.app.global.repository.enums

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
enum class CityItemViewType(val value: Int, val label: String) {
    @SerializedName("Header")
    HEADER(0, "Header"),

    @SerializedName("RecentCity")
    RECENT_CITY(1, "RecentCity"),

    @SerializedName("City")
    CITY(2, "City"),

    /**
     * The JSON name "empty" and the label "Empty" differ in case. For the other constants the
     * label matches the JSON name, so label cannot stand in for it here.
     */
    @SerializedName("empty")
    EMPTY_HEADER(3, "Empty"),

    @SerializedName("nearbyAirport")
    NEARBY_AIRPORT(
        4, "nearbyAirport"
    ),

    @SerializedName("internationalFlightPopularCity")
    INTERNATIONAL_FLIGHT_POPULAR_CITY(5, "internationalFlightPopularCity"),

    @SerializedName("country")
    COUNTRY(6, "country"),

    @SerializedName("internationalFlightRecentCity")
    INTERNATIONAL_FLIGHT_RECENT_CITY(7, "internationalFlightRecentCity"),

    @SerializedName("internationalFlightCity")
    INTERNATIONAL_FLIGHT_CITY(8, "internationalFlightCity"),

    @SerializedName("internationalFlightAirport")
    INTERNATIONAL_FLIGHT_AIRPORT(9, "internationalFlightAirport"),

    @SerializedName("internationalHotelCity")
    INTERNATIONAL_HOTEL_CITY(10, "internationalHotelCity"),

    @SerializedName("internationalHotelHotel")
    INTERNATIONAL_HOTEL_HOTEL(11, "internationalHotelHotel"),

    @SerializedName("internationalHotelPopular")
    INTERNATIONAL_HOTEL_POPULAR(12, "internationalHotelPopular"),
}
