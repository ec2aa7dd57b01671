/*
 * Parcels one room's occupancy: the adult count, then the number of children, then each child's
 * age as an int. createFromParcel reads them in the same order and uses the child count to know
 * how many ages follow. For example, the ints 2, 2, 5, 9 rebuild 2 adults with children aged 5 and
 * 9.
 */
package com.dalrorix.app.order.presenter.model.navigation.business

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class HotelOrderRoomModelNavigationModel(
    val adultCount: Int,
    val childrenAge: ArrayList<Int>
) : Parcelable {

    object HotelOrderRoomModelNavigationModelCreator : Parcelable.Creator<HotelOrderRoomModelNavigationModel> {
        override fun createFromParcel(parcel: Parcel): HotelOrderRoomModelNavigationModel {
            val adultCount = parcel.readInt()
            val childSize = parcel.readInt()
            // The list is presized to the count, and a count of zero gives an empty list.
            val childrenAge = ArrayList<Int>(childSize)
            repeat(childSize) {
                childrenAge.add(parcel.readInt())
            }
            return HotelOrderRoomModelNavigationModel(adultCount, childrenAge)
        }

        override fun newArray(size: Int): Array<HotelOrderRoomModelNavigationModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(adultCount)
        parcel.writeInt(childrenAge.size)
        childrenAge.forEach { parcel.writeInt(it) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HotelOrderRoomModelNavigationModel> = HotelOrderRoomModelNavigationModelCreator
    }
}
