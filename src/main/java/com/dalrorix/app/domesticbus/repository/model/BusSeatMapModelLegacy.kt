/*
 * Packs a nullable list of nullable seats into a Parcel and rebuilds it. writeToParcel and Creator
 * share one layout: a presence flag, then the size, then a flag per entry, each followed by that
 * seat's own fields when it is non-null. For example, a list [seat, null] writes 1, 2, 1, seat
 * fields, 0. Only result is written.
 */
package com.dalrorix.app.domesticbus.repository.model

import android.os.Parcel
import android.os.Parcelable

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

/*
* bus seat map model
* @param   result          list of seats
* */
data class BusSeatMapModelLegacy(
    val result: MutableList<BusSeatMapResult?>?
) : IndraApiRoot(), Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BusSeatMapModelLegacy> = Creator()
    }

    class Creator : Parcelable.Creator<BusSeatMapModelLegacy> {
        override fun createFromParcel(source: Parcel): BusSeatMapModelLegacy {
            return BusSeatMapModelLegacy(
                result = if (source.readInt() != 0) {
                    val size = source.readInt()
                    val list = mutableListOf<BusSeatMapResult?>()
                    for (i in 0 until size) {
                        // A 0 flag restores a null slot without reading any seat fields.
                        if (source.readInt() == 0) list.add(null)
                        else list.add(BusSeatMapResult.CREATOR.createFromParcel(source))
                    }
                    list
                } else null
            )
        }

        override fun newArray(size: Int): Array<BusSeatMapModelLegacy?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null list writes just 0, while an empty list writes 1 then 0, so null and empty stay
        // distinct.
        if (result == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(result.size)
            result.forEach {
                dest.writeInt(if (it == null) 0 else 1)
                it?.writeToParcel(dest, flags)
            }
        }
    }
}
