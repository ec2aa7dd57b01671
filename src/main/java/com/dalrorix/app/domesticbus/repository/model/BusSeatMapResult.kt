package com.dalrorix.app.domesticbus.repository.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/*
* a seat of the bus seat map
* @param   column              seat column
* @param   index               seat index
* @param   number              seat number
* @param   row                 seat row
* @param   status              seat status, "Blank" by default
* @param   isSelected          whether the seat is selected
* */
@Keep
data class BusSeatMapResult(
    val column: Int = 0,
    val index: Int = 0,
    val number: Int = 0,
    val row: Int = 0,
    var status: String = "Blank",
    var isSelected: Boolean = false
) : Parcelable {
    companion object {
        /**
         * CREATOR must stay a JvmField so Android finds it as a static field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BusSeatMapResult> = Creator()
    }

    class Creator : Parcelable.Creator<BusSeatMapResult> {
        override fun createFromParcel(source: Parcel): BusSeatMapResult {
            // Field order mirrors writeToParcel. Status is never written as null there, so the
            // non-null assertion holds for parcels made by this class.
            return BusSeatMapResult(
                column = source.readInt(),
                index = source.readInt(),
                number = source.readInt(),
                row = source.readInt(),
                status = source.readString()!!,
                isSelected = source.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<BusSeatMapResult?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(column)
        dest.writeInt(index)
        dest.writeInt(number)
        dest.writeInt(row)
        dest.writeString(status)
        // isSelected is stored as 1 or 0 and read back as true for any nonzero value.
        dest.writeInt(if (isSelected) 1 else 0)
    }
}
