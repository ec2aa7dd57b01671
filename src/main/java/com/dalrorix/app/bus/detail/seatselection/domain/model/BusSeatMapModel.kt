/*
 * Carries a nullable seat map result list and writes it to and reads it from a Parcel by hand,
 * using the same layout as the result section of BusSeatMapEntity with nothing after it.
 */
package com.dalrorix.app.bus.detail.seatselection.domain.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.dalrorix.app.domesticbus.repository.model.BusSeatMapResult
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
data class BusSeatMapModel(
    val result: List<BusSeatMapResult?>?
) : IndraApiRoot(), Parcelable {

    // The nullable list and its nullable elements are each preceded by a 0/1 presence flag.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val result = this.result
        if (result == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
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

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BusSeatMapModel> {
        override fun createFromParcel(parcel: Parcel): BusSeatMapModel {
            // list stays null when the leading flag is 0, so a null result comes back as null
            // rather than as an empty list.
            var list: ArrayList<BusSeatMapResult?>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                list = ArrayList(size)
                repeat(size) {
                    // Each present element is read by BusSeatMapResult.CREATOR, which must consume
                    // exactly what item.writeToParcel wrote, or every later read shifts.
                    list.add(if (parcel.readInt() == 0) null else BusSeatMapResult.CREATOR.createFromParcel(parcel))
                }
            }
            return BusSeatMapModel(list)
        }

        override fun newArray(size: Int): Array<BusSeatMapModel?> {
            return arrayOfNulls(size)
        }
    }
}
