package com.dalrorix.app.domesticbus.helper

import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult
import com.dalrorix.app.domesticbus.repository.model.BusAvailableFilterQueryParam
import com.dalrorix.app.domesticflight.enums.SortType
import com.dalrorix.app.global.repository.model.AvailableSortQueryParams

/** The bus results' order: as the server gave them, by departure time, or by price. */
object BusSortUtils {

    /** The sort the link (or the config) names for the departing buses; none: the server's order. */
    fun resolveSortType(query: BusAvailableFilterQueryParam?, sortParams: AvailableSortQueryParams?): SortType {
        val sort = sortParams?.departing ?: return SortType.Default
        return SortType.getSortType(sort)
    }

    fun sort(type: SortType, results: List<BusAvailableResult>): List<BusAvailableResult> = when (type) {
        SortType.AscendDepartureTime -> results.sortedBy { it.departureDateTime.orEmpty() }
        SortType.AscendPrice -> results.sortedBy { it.price }
        SortType.DescendPrice -> results.sortedByDescending { it.price }
        else -> results
    }
}
