package com.dalrorix.app.domesticbus.repository.model

import android.os.Parcel
import android.os.Parcelable

/*
* parameters of the bus list filter
* @param   providerList                list of providers
* @param   isClearFilters              true when no filter is applied
* @param   filterModel                 current filter params
* @param   availableSize               size of the bus list before filtering
* @param   filteredSize                size of the bus list after filtering
* @param   maxPrice                    max price of the price filter
* @param   minPrice                    min price of the price filter
* */
data class BusFilterParamsModel(
    var providerList: MutableList<BusProvider?> = mutableListOf(),
    var isClearFilters: Boolean = true,
    var filterModel: BusFilterModel = BusFilterModel(),
    var availableSize: Int = 0,
    var filteredSize: Int = 0,
    var maxPrice: Long = 0L,
    var minPrice: Long = 0L
) : Parcelable {
    companion object {
        /**
         * Android looks up CREATOR as a static field, so it must stay a JvmField.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BusFilterParamsModel> = Creator()
    }

    class Creator : Parcelable.Creator<BusFilterParamsModel> {
        override fun createFromParcel(source: Parcel): BusFilterParamsModel {
            // Reads must follow the exact order of writeToParcel, because one mismatch shifts
            // every later field.
            val size = source.readInt()
            val list = mutableListOf<BusProvider?>()
            for (i in 0 until size) {
                // A 0 marker means the provider was null and no provider fields follow it.
                if (source.readInt() == 0) list.add(null)
                else list.add(BusProvider.CREATOR.createFromParcel(source))
            }

            return BusFilterParamsModel(
                providerList = list,
                isClearFilters = source.readInt() != 0,
                filterModel = (BusFilterModel::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>)
                    .createFromParcel(source) as BusFilterModel,
                availableSize = source.readInt(),
                filteredSize = source.readInt(),
                maxPrice = source.readLong(),
                minPrice = source.readLong()
            )
        }

        override fun newArray(size: Int): Array<BusFilterParamsModel?> {
            val params: Array<BusFilterParamsModel?> = arrayOfNulls(size)
            return params
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The list is written as its count, then for each item a 1 or 0 presence marker and that
        // provider's fields. For example, [p, null] gives 2, 1, the three strings of p, 0.
        dest.writeInt(providerList.size)
        providerList.forEach {
            dest.writeInt(if (it == null) 0 else 1)
            it?.writeToParcel(dest, flags)
        }
        // Booleans travel as 1 or 0 ints and are read back as nonzero.
        dest.writeInt(if (isClearFilters) 1 else 0)
        filterModel.writeToParcel(dest, flags)
        dest.writeInt(availableSize)
        dest.writeInt(filteredSize)
        dest.writeLong(maxPrice)
        dest.writeLong(minPrice)
    }
}
