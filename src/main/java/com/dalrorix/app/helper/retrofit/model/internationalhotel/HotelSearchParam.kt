package com.dalrorix.app.helper.retrofit.model.internationalhotel

import ac.a_2
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HotelSearchParam(
    @a_2("destination")
    var destination: Destination = Destination(),

    @a_2("checkIn")
    var checkIn: String = "",

    @a_2("checkOut")
    var checkOut: String = "",

    @a_2("rooms")
    var rooms: List<Room> = arrayListOf()

) : Parcelable {

    /**
     * Sums over every room. An empty room list gives 0.
     */
    fun countOfPassengers() = rooms.sumOf {
        it.countOfPassengers()
    }

    fun countOfAdultPassengers() = rooms.sumOf {
        it.adults.size
    }

    fun countOfChildPassengers() = rooms.sumOf {
        it.children.size
    }
}
