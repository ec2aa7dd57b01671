package com.dalrorix.app.domesticbus.model

/**
 * Where a city picker goes once a city is chosen: on to the destination picker, on to the
 * calendar, or back to the search form.
 */
enum class SearchCityEvent {
    Destinaton,
    Calendar,
    Dissmiss
}
