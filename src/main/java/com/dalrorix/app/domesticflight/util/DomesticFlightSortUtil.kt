package com.dalrorix.app.domesticflight.util

import com.dalrorix.app.domesticflight.enums.SortType
import com.dalrorix.app.global.repository.model.AvailableSortQueryParams
import com.dalrorix.app.helper.retrofit.model.flight.FlightItem

/** The domestic flight results' sort: the leg's sort given, the list in that order. */
object DomesticFlightSortUtil {

    fun getSortType(isReturn: Boolean, params: AvailableSortQueryParams?): SortType =
        (if (isReturn) params?.returning else params?.departing)?.let { SortType.getSortType(it) } ?: SortType.Default

    /** Default keeps the server's order; the others order by departure or adult fare. */
    fun sortFlights(sort: SortType, flights: List<FlightItem>?): List<FlightItem> {
        val list = flights.orEmpty()
        return when (sort) {
            SortType.AscendDepartureTime -> list.sortedBy { it.dateTime }
            SortType.AscendPrice -> list.sortedBy { it.price }
            SortType.DescendPrice -> list.sortedByDescending { it.price }
            SortType.Default -> list
        }
    }
}
