package com.dalrorix.app.tracker.webengage.enums

/** The kind of a hotel search's destination, as the server names it (label) and the events report it. */
enum class DestinationType(val label: String) {
    CITY("city"),
    HOTEL("hotel");

    fun getName() = label
}
