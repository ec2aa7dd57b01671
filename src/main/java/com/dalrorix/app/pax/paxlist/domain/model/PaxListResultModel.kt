/*
 * Holds one page of passenger results with its paging numbers and parcels it by hand. The three
 * Ints go first, then an item count, then each PassengerModel in turn. The Parcel constructor
 * reads them back in that same order, so the two methods must change together.
 */
package com.dalrorix.app.pax.paxlist.domain.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class PaxListResultModel(
    val pageNumber: Int,
    val pageSize: Int,
    val totalCount: Int,
    val items: List<PassengerModel>,
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt().let { count ->
            ArrayList<PassengerModel>(count).apply {
                // The list is sized from the written count, and each item is rebuilt with
                // PassengerModel's own CREATOR. A count of 0 gives an empty list.
                repeat(count) { add(PassengerModel.CREATOR.createFromParcel(parcel)) }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pageNumber)
        parcel.writeInt(pageSize)
        parcel.writeInt(totalCount)
        // Item count followed by each item written in place
        parcel.writeInt(items.size)
        items.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaxListResultModel> {
            override fun createFromParcel(parcel: Parcel): PaxListResultModel {
                return PaxListResultModel(parcel)
            }

            override fun newArray(size: Int): Array<PaxListResultModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
