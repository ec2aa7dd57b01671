package com.dalrorix.app.global.enums

import com.dalrorix.app.domesticflight.enums.SortType
import com.dalrorix.app.train.repository.model.Order
import com.dalrorix.app.train.repository.model.Sort
import com.dalrorix.app.train.repository.model.SortBy
import ir.jalvetix.R

/**
 * The result lists' sort choices: each with its title, its order ([type], as the flight and bus
 * lists sort) and the sort it stands for ([sortType], as the train list asks the server).
 */
enum class SortTypeMenuItem(val title: Int, val type: SortType, val sortType: Sort) {
    DEFAULT(R.string.sort_default, SortType.Default, Sort(SortBy.Default, null)),
    TIME_ASCEND(R.string.sort_time_ascend, SortType.AscendDepartureTime, Sort(SortBy.DepartureTime, Order.Ascend)),
    PRICE_ASCEND(R.string.sort_price_ascend, SortType.AscendPrice, Sort(SortBy.Price, Order.Ascend)),
    PRICE_DESCEND(R.string.sort_price_descend, SortType.DescendPrice, Sort(SortBy.Price, Order.Descend))
}
