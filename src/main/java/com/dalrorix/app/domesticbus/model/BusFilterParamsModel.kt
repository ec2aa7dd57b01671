/*
 * Carries the bus filter state (provider list, clear-filters flag, filter model, result counts and
 * price bounds) through an Android Parcel using hand-written serialization. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in exactly the same order. Each provider in the
 * list gets a 1/0 presence marker so that null entries survive the round trip.
 */
package com.dalrorix.app.domesticbus.model

import com.dalrorix.app.domesticbus.repository.model.BusFilterModel
import com.dalrorix.app.domesticbus.repository.model.BusProvider
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class BusFilterParamsModel(
    var providerList: List<BusProvider?> = mutableListOf(),
    var isClearFilters: Boolean = true,
    var filterModel: BusFilterModel = BusFilterModel(),
    var availableSize: Int = 0,
    var filteredSize: Int = 0,
    var maxPrice: Long = 0,
    var minPrice: Long = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count is written first so the reader can build a list of exactly that length. For
        // example, [p, null] writes 2, 1, p's fields, then 0.
        parcel.writeInt(providerList.size)
        providerList.forEach {
            if (it != null) {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }
        // The Boolean is stored as an int; the reader treats any nonzero value as true.
        parcel.writeInt(if (isClearFilters) 1 else 0)
        filterModel.writeToParcel(parcel, 0)
        parcel.writeInt(availableSize)
        parcel.writeInt(filteredSize)
        parcel.writeLong(maxPrice)
        parcel.writeLong(minPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BusFilterParamsModel> {
        override fun createFromParcel(parcel: Parcel): BusFilterParamsModel {
            // The reads below go in constructor-argument order, which matches the write order, so
            // changing either side alone misaligns every value after it.
            val size = parcel.readInt()
            return BusFilterParamsModel(
                MutableList(size) {
                    if (parcel.readInt() != 0) {
                        BusProvider.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    }
                },
                parcel.readInt() != 0,
                parcelableCreator<BusFilterModel>().createFromParcel(parcel),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<BusFilterParamsModel?> {
            return arrayOfNulls(size)
        }
    }
}
