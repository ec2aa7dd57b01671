/*
 * Carries one set of filter values through a Parcel: two string lists, four boolean flags, two
 * Long prices and two Int times. writeToParcel writes the fields in declaration order, and
 * Creator.createFromParcel reads them back in the same order into the constructor's positional
 * arguments. Each boolean is sent as 1 or 0 and restored as true for any nonzero int.
 */
package com.dalrorix.app.domesticflight.repository.model

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class Returning(
    var Aircrafts: List<String> = ArrayList(),
    var Airlines: List<String> = ArrayList(),
    var business: Boolean = false,
    var charter: Boolean = false,
    var economy: Boolean = false,
    var endPrice: Long = 0,
    var endTime: Int = 0,
    var startPrice: Long = 0,
    var startTime: Int = 0,
    var systemic: Boolean = false
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(Aircrafts)
        parcel.writeStringList(Airlines)
        parcel.writeInt(if (business) 1 else 0)
        parcel.writeInt(if (charter) 1 else 0)
        parcel.writeInt(if (economy) 1 else 0)
        // Prices are Longs and times are Ints, so endPrice takes eight bytes and endTime four. The
        // reader must use readLong and readInt in this same alternation, or every later field is
        // misaligned.
        parcel.writeLong(endPrice)
        parcel.writeInt(endTime)
        parcel.writeLong(startPrice)
        parcel.writeInt(startTime)
        parcel.writeInt(if (systemic) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Returning> {
        override fun createFromParcel(parcel: Parcel): Returning {
            return Returning(
                parcel.createStringArrayList()!!,
                parcel.createStringArrayList()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Returning?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Returning> = Creator()
    }
}
