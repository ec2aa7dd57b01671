package com.dalrorix.app.search.sort.model

/**
 * The orders a hotel list can be sorted in: the title the list shows (nameFa), and the field and
 * direction (1 rising, -1 falling) the server sorts by.
 */
enum class HotelSortType(val nameFa: String, val nameEn: String, val order: Int) {
    MAX_SCORE("بیشترین امتیاز", "score", -1),
    MIN_PRICE("کمترین قیمت", "price", 1),
    MAX_PRICE("بیشترین قیمت", "price", -1)
}
