package com.dalrorix.app.internationalhotel.enums

/**
 * The kind of place a hotel city search asks for: the home country's cities only, any city, or one hotel.
 */
enum class DestinationType(val value: String) {
    DOMESTIC_CITY("domestic_city"),
    CITY("city"),
    HOTEL("hotel")
}
