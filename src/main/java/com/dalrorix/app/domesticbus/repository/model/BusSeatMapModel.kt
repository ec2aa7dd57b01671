/*
 * Converts a seat map API response, a nullable list of nullable results, to an Android Parcel and
 * back. writeToParcel writes the values in one fixed sequence, and CREATOR.createFromParcel reads
 * them back in that same sequence, so a change to one side must be matched on the other.
 */
package com.dalrorix.app.domesticbus.repository.model

import android.os.Parcel
import android.os.Parcelable

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

data class BusSeatMapModel(
    val result: List<BusSeatMapResult?>?
) : IndraApiRoot(), Parcelable {

    // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val result = this.result
        if (result == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count lets the reader loop exactly that many entries; for example, [a, null]
            // writes 1, 2, 1, a's fields, 0.
            parcel.writeInt(result.size)
            for (item in result) {
                if (item == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, flags)
                }
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BusSeatMapModel> {
        override fun createFromParcel(parcel: Parcel): BusSeatMapModel {
            var list: ArrayList<BusSeatMapResult?>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                list = ArrayList(size)
                var i = 0
                // A count of 0 yields an empty list rather than null, so an empty list and an
                // absent one stay distinct.
                while (i != size) {
                    list.add(if (parcel.readInt() == 0) null else BusSeatMapResult.CREATOR.createFromParcel(parcel))
                    i++
                }
            }
            return BusSeatMapModel(list)
        }

        override fun newArray(size: Int): Array<BusSeatMapModel?> {
            return arrayOfNulls(size)
        }
    }
}
