/*
 * Wraps a nullable list of seat map results in an IndraApiRoot subclass and serializes it to a
 * Parcel by hand. The layout uses two levels of 1/0 markers: one for whether the list exists and
 * one for each item. This lets both a null list and null entries round-trip.
 */
package com.dalrorix.app.domesticbus.model

import android.os.Parcel
import android.os.Parcelable
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot
import com.dalrorix.app.domesticbus.repository.model.BusSeatMapResult

data class BusSeatMapModel(
    val result: List<BusSeatMapResult?>?
) : IndraApiRoot(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list writes a single 0. A non-null list writes 1, the size, then a marker for
        // each item. For example, [r, null] yields 1, 2, 1, r's fields, then 0.
        result?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { item ->
                if (item != null) {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BusSeatMapModel> {
        override fun createFromParcel(parcel: Parcel): BusSeatMapModel {
            // This mirrors the write layout, so an empty list (1, 0) stays distinct from a null
            // one (0).
            val result = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                MutableList<BusSeatMapResult?>(size) {
                    if (parcel.readInt() != 0) {
                        BusSeatMapResult.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    }
                }
            } else {
                null
            }
            return BusSeatMapModel(result)
        }

        override fun newArray(size: Int): Array<BusSeatMapModel?> {
            return arrayOfNulls(size)
        }
    }
}
