/*
 * Search counts and options, made Parcelable by hand. writeToParcel and ParcelCreator must handle
 * the same fields in the same order: adult, child, infant, ticketType, childAgeList, roomNo. The
 * framework finds the creator through CREATOR. Any field added or reordered on one side has to be
 * changed on the other, or every value after it is read from the wrong position.
 */
package com.dalrorix.app.pax.paxevolution.domain.usecase.rulespassenger.select.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class SearchedObject(
    val adult: Int?,
    val child: Int?,
    val infant: Int?,
    val ticketType: String?,
    val childAgeList: List<Int> = emptyList(),
    val roomNo: Int = 0 ,
):Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // nullable ints are written as a presence flag followed by the value
            if (adult == null) writeInt(0) else { writeInt(1); writeInt(adult) }
            if (child == null) writeInt(0) else { writeInt(1); writeInt(child) }
            if (infant == null) writeInt(0) else { writeInt(1); writeInt(infant) }
            writeString(ticketType)

            // The list is written as its size followed by each age, so [3, 7] becomes 2, 3, 7.
            writeInt(childAgeList.size)
            childAgeList.forEach { writeInt(it) }

            // roomNo is written last and defaults to 0 when it is not given.
            writeInt(roomNo)

        }
    }

    class ParcelCreator:Parcelable.Creator<SearchedObject>{
        override fun createFromParcel(parcel: Parcel): SearchedObject {
            // Fields are read in the order they were written. Each nullable count first reads a
            // flag and reads the value only when the flag is non-zero, so adult = null uses one
            // int and adult = 2 uses two.
            return SearchedObject(
                adult = if (parcel.readInt() == 0) null else parcel.readInt(),
                child = if (parcel.readInt() == 0) null else parcel.readInt(),
                infant = if (parcel.readInt() == 0) null else parcel.readInt(),
                ticketType = parcel.readString(),
                childAgeList = mutableListOf<Int>().apply {
                    // The size is read once when the range is built, and then that many ages are
                    // read.
                    for (i in 0 until parcel.readInt()) {
                        add(parcel.readInt())
                    }
                },
                roomNo = parcel.readInt()
            )
        }

        /**
         * Returns an array of the requested size with every slot set to null.
         */
        override fun newArray(size: Int): Array<SearchedObject?> {
            return Array(size){null}
        }
    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<SearchedObject> = ParcelCreator()
    }
}
