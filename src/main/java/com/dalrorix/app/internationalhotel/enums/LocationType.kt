package com.dalrorix.app.internationalhotel.enums

/**
 * The kind of a place a hotel search suggests, by the name the server gives it.
 */
enum class LocationType {
    City
}
