/*
 * Holds a hotel search request that Gson maps by field name and that can be passed as a
 * Parcelable. The passenger counts add up per-room totals across every room, giving 0 when there
 * are no rooms.
 */
package com.dalrorix.app.helper.retrofit.model.internationalhotel

import com.google.gson.annotations.SerializedName

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HotelSearchParam(
    @SerializedName("destination")
    var destination: Destination = Destination(),

    @SerializedName("checkIn")
    var checkIn: String = "",

    @SerializedName("checkOut")
    var checkOut: String = "",

    @SerializedName("rooms")
    var rooms: MutableList<Room> = arrayListOf()

) : Parcelable {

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
