/*
 * Holds one room's occupancy (the adult count plus each child's age), moves it through a Parcel,
 * and turns a list of rooms into one compact string. writeToParcel writes the adult count, then
 * the number of children, then each age, and CREATOR reads them back in exactly that order, so the
 * two must change together.
 */
package com.dalrorix.app.business.tour.homesearch.search.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.ArrayList

@Keep
data class RoomModel(
    var adultCount: Int,
    var childrenAge: ArrayList<Int>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(adultCount)
        // The size goes before the ages so createFromParcel knows how many ints to read back;
        // without it the ages could not be split from whatever follows.
        parcel.writeInt(childrenAge.size)
        childrenAge.forEach { parcel.writeInt(it) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RoomModel> {
            override fun createFromParcel(parcel: Parcel): RoomModel {
                val adultCount = parcel.readInt()
                val childrenCount = parcel.readInt()
                val childrenAge = ArrayList<Int>(childrenCount)
                repeat(childrenCount) { childrenAge.add(parcel.readInt()) }
                return RoomModel(adultCount, childrenAge)
            }
            override fun newArray(size: Int): Array<RoomModel?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Each room becomes its adult count followed by ",age" per child, and rooms are joined by
         * "_"; for example, (2, [5, 8]) and (1, []) give "2,5,8_1", and an empty list gives "".
         */
        fun formatRooms(list: ArrayList<RoomModel>): String {
            val result = StringBuilder()
            list.forEachIndexed { index, roomModel ->
                result.append(roomModel.adultCount)
                roomModel.childrenAge.forEach {
                    result.append(",").append(it)
                }

                if (index != list.lastIndex) {
                    result.append("_")
                }
            }
            return result.toString()
        }
    }
}
