package com.dalrorix.app.homepage.interfaces

/** Taps on a trip card of the trips list (isReturn: on the order's return leg). */
interface TripClickHandler {
    fun cardItemClick(position: Int, isReturn: Boolean)
    fun cardItemLongClick(position: Int, isReturn: Boolean): Boolean
    fun actionMoreClick(position: Int, isReturn: Boolean)
}
