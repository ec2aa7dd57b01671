package com.dalrorix.app.global.repository.enums

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

@Keep
enum class CityItemViewType(val value: Int, val label: String) {
    @JsonName("Header")
    HEADER(0, "Header"),

    @JsonName("RecentCity")
    RECENT_CITY(1, "RecentCity"),

    @JsonName("City")
    CITY(2, "City"),

    /**
     * The JSON name "empty" differs from the label "Empty". Only the annotation is tied to
     * serialization.
     */
    @JsonName("empty")
    EMPTY_HEADER(3, "Empty"),

    @JsonName("nearbyAirport")
    NEARBY_AIRPORT(
        4, "nearbyAirport"
    ),

    @JsonName("internationalFlightPopularCity")
    INTERNATIONAL_FLIGHT_POPULAR_CITY(5, "internationalFlightPopularCity"),

    @JsonName("country")
    COUNTRY(6, "country"),

    @JsonName("internationalFlightRecentCity")
    INTERNATIONAL_FLIGHT_RECENT_CITY(7, "internationalFlightRecentCity"),

    @JsonName("internationalFlightCity")
    INTERNATIONAL_FLIGHT_CITY(8, "internationalFlightCity"),

    @JsonName("internationalFlightAirport")
    INTERNATIONAL_FLIGHT_AIRPORT(9, "internationalFlightAirport"),

    @JsonName("internationalHotelCity")
    INTERNATIONAL_HOTEL_CITY(10, "internationalHotelCity"),

    @JsonName("internationalHotelHotel")
    INTERNATIONAL_HOTEL_HOTEL(11, "internationalHotelHotel"),

    @JsonName("internationalHotelPopular")
    INTERNATIONAL_HOTEL_POPULAR(12, "internationalHotelPopular"),
}
