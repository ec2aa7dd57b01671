/*
 * Carries one room's occupancy (adult count, optional child ages, optional passenger list) between
 * Android components through a hand-written parcel format. writeToParcel writes the fields in a
 * fixed order, putting a 0/1 presence flag and then a size before each nullable list.
 * ParcelCreator reads them back in exactly that order, so the two methods must always change
 * together. Each passenger is written and read by PassengerModel's own writeToParcel and CREATOR.
 */
package com.dalrorix.app.shared.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PaxRoomModel(
    val adultCount: Int,
    val childrenAge: ArrayList<Int>?,
    var passengers: List<com.dalrorix.app.pax.paxlist.domain.model.PassengerModel>?,
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(adultCount)
        // A flag of 0 stands for null; for example, ages [3, 7] are written as 1, 2, 3, 7.
        if (childrenAge == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(childrenAge.size)
            childrenAge.forEach { out.writeInt(it) }
        }
        if (passengers == null) out.writeInt(0) else {
            out.writeInt(1)
            // passengers is a var, so Kotlin cannot smart-cast it after the null check and needs
            // !! here.
            out.writeInt(passengers!!.size)
            passengers!!.forEach {
                it.writeToParcel(out, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class ParcelCreator(): Parcelable.Creator<PaxRoomModel> {
        override fun createFromParcel(parcel: Parcel): PaxRoomModel {
            val adultCount = parcel.readInt()
            val childrenAge = if (parcel.readInt() == 0) null else {
                val tempChildrenAge = arrayListOf<Int>()
                // The range end is evaluated once, so the size is read before any element; ages 1,
                // 2, 3, 7 give [3, 7].
                for (i in 0 until parcel.readInt()) tempChildrenAge.add(parcel.readInt())
                tempChildrenAge
            }
            val passengers = if (parcel.readInt() == 0) null else {
                val tempPassengers = arrayListOf<com.dalrorix.app.pax.paxlist.domain.model.PassengerModel>()
                // Each passenger must consume exactly the bytes its writeToParcel produced, or
                // every later read shifts.
                for (i in 0 until parcel.readInt()) tempPassengers.add(com.dalrorix.app.pax.paxlist.domain.model.PassengerModel.CREATOR.createFromParcel(parcel))
                tempPassengers
            }
            return PaxRoomModel(adultCount, childrenAge, passengers)
        }

        override fun newArray(size: Int): Array<PaxRoomModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = ParcelCreator()
    }

}
