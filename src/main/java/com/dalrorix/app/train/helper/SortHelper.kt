package com.dalrorix.app.train.helper

import com.dalrorix.app.helper.data.train.available.model.TrainInfo
import com.dalrorix.app.train.repository.model.Order
import com.dalrorix.app.train.repository.model.Sort
import com.dalrorix.app.train.repository.model.SortBy

/** The trains in a sort's order: by price or departure time, ascending unless it says descending; Default keeps the server's order. */
object SortHelper {

    fun sort(sort: Sort?, trains: List<TrainInfo>): List<TrainInfo> {
        val sorted = when (sort?.sortBy) {
            SortBy.Price -> trains.sortedBy { it.price }
            SortBy.DepartureTime -> trains.sortedBy { it.departureDateTime }
            else -> return trains
        }
        return if (sort.order == Order.Descend) sorted.reversed() else sorted
    }
}
