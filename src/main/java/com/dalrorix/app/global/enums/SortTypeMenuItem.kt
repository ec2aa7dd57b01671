package com.dalrorix.app.global.enums

import com.dalrorix.app.train.repository.model.Order
import com.dalrorix.app.train.repository.model.Sort
import com.dalrorix.app.train.repository.model.SortBy
import ir.jalvetix.R

/** The result lists' sort choices: each with its title and the sort it stands for. */
enum class SortTypeMenuItem(val title: Int, val sortType: Sort) {
    DEFAULT(R.string.sort_default, Sort(SortBy.Default, null)),
    PRICE_ASCEND(R.string.sort_price_ascend, Sort(SortBy.Price, Order.Ascend)),
    PRICE_DESCEND(R.string.sort_price_descend, Sort(SortBy.Price, Order.Descend)),
    TIME_ASCEND(R.string.sort_time_ascend, Sort(SortBy.DepartureTime, Order.Ascend)),
    TIME_DESCEND(R.string.sort_time_descend, Sort(SortBy.DepartureTime, Order.Descend))
}
