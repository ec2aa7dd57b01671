/*
 * Carries a nullable seat map result list and a list of nullable seat selection flags, and writes
 * both to a Parcel by hand. createFromParcel must read ints in the exact order writeToParcel wrote
 * them: the result section first, then the selectedSeat section.
 */
package com.dalrorix.app.bus.detail.seatselection.data.entity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.dalrorix.app.domesticbus.repository.model.BusSeatMapResult
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
data class BusSeatMapEntity(
    val result: List<BusSeatMapResult?>?,
    val selectedSeat: List<Boolean?>
    ) : IndraApiRoot(), Parcelable {

    // Nullable lists and nullable elements are each preceded by a 0/1 presence flag.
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
                    // Delegates to BusSeatMapResult, whose CREATOR reads the same data back in
                    // createFromParcel.
                    item.writeToParcel(parcel, flags)
                }
            }
        }
        // selectedSeat is non-null, so its size is written with no presence flag; for result
        // [null, X] and selectedSeat [true, null] the ints are 1, 2, 0, 1, X's data, 2, 1, 1, 0.
        parcel.writeInt(selectedSeat.size)
        for (seat in selectedSeat) {
            if (seat == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (seat) 1 else 0)
            }
        }
    }

    override fun describeContents(): Int {
        // Zero declares no special contents such as file descriptors.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BusSeatMapEntity> {
        override fun createFromParcel(parcel: Parcel): BusSeatMapEntity {
            val result = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<BusSeatMapResult?>(size).apply {
                    repeat(size) {
                        add(if (parcel.readInt() == 0) null else BusSeatMapResult.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            val seatCount = parcel.readInt()
            val selectedSeat = ArrayList<Boolean?>(seatCount).apply {
                repeat(seatCount) {
                    // A present seat reads its second int, and any nonzero value becomes true.
                    add(if (parcel.readInt() == 0) null else parcel.readInt() != 0)
                }
            }
            return BusSeatMapEntity(result, selectedSeat)
        }

        override fun newArray(size: Int): Array<BusSeatMapEntity?> {
            return arrayOfNulls(size)
        }
    }
}
