/*
 * A Parcelable record of one room's occupancy, holding an adult count and the ages of its
 * children, carried inside TourOrderNavigationModel's room list.
 */
package com.dalrorix.app.order.presenter.model.navigation.business

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TourOrderRoomModelNavigationModel(
    val adultCount: Int,
    val childrenAge: ArrayList<Int>,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<TourOrderRoomModelNavigationModel> {
        override fun createFromParcel(parcel: Parcel): TourOrderRoomModelNavigationModel {
            return TourOrderRoomModelNavigationModel(
                parcel.readInt(),
                arrayListOf<Int>().apply {
                    // Child ages are length-prefixed, so ages [4, 9] follow the adult count as 2,
                    // 4, 9, and an empty list is written as a single 0.
                    val childrenAgeCount = parcel.readInt()
                    repeat(childrenAgeCount) {
                        add(parcel.readInt())
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<TourOrderRoomModelNavigationModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes adultCount first because createFromParcel reads it first.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(adultCount)
        dest.writeInt(childrenAge.size)
        childrenAge.forEach {
            dest.writeInt(it)
        }
    }
}
