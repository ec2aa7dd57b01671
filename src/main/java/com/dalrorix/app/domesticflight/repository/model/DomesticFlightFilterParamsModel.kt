/*
 * Carries the flight filter settings and result counts across a Parcel as one flat sequence of
 * values. writeToParcel writes the fields in declaration order and hands the nested parts to
 * DomesticFlightProvider and DomesticFlightAvailableFilterInputModel. Creator.createFromParcel
 * reads the values back in exactly that order and passes them to the constructor by position, so
 * any change to a field's type or position must be made in both methods.
 */
package com.dalrorix.app.domesticflight.repository.model

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class DomesticFlightFilterParamsModel(
    var airlineList: List<DomesticFlightProvider> = ArrayList(),
    var aircraftList: List<String> = ArrayList(),
    var isClearFilters: Boolean = true,
    var availableSize: Int = 0,
    var domesticFlightAvailableFilterInputModel: DomesticFlightAvailableFilterInputModel = DomesticFlightAvailableFilterInputModel(),
    var filteredSize: Int = 0,
    var maxPrice: Long = 0,
    var minPrice: Long = 0,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Provider count first, then each provider
        parcel.writeInt(airlineList.size)
        for (provider in airlineList) {
            // No per-element null marker is written, so the reader must consume exactly the
            // counted number of providers; for example, two providers give an int 2 followed by
            // four strings.
            provider.writeToParcel(parcel, flags)
        }
        parcel.writeStringList(aircraftList)
        parcel.writeInt(if (isClearFilters) 1 else 0)
        parcel.writeInt(availableSize)
        domesticFlightAvailableFilterInputModel.writeToParcel(parcel, flags)
        parcel.writeInt(filteredSize)
        parcel.writeLong(maxPrice)
        parcel.writeLong(minPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<DomesticFlightFilterParamsModel> {
        override fun createFromParcel(parcel: Parcel): DomesticFlightFilterParamsModel {
            val size = parcel.readInt()
            val airlineList = ArrayList<DomesticFlightProvider>(size)
            var index = 0
            // Reads as many providers as the count written first; a count of zero leaves the list
            // empty.
            while (index != size) {
                airlineList.add(DomesticFlightProvider.CREATOR.createFromParcel(parcel))
                index++
            }
            // Constructor arguments are positional, so each read must match its field's place in
            // the declaration and in writeToParcel.
            return DomesticFlightFilterParamsModel(
                airlineList,
                parcel.createStringArrayList()!!,
                parcel.readInt() != 0,
                parcel.readInt(),
                DomesticFlightAvailableFilterInputModel.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
            )
        }

        override fun newArray(size: Int): Array<DomesticFlightFilterParamsModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DomesticFlightFilterParamsModel> = Creator()
    }
}
