/*
 * Holds the criteria of a ticket search and parcels them by hand: four nullable strings, then the
 * optional passenger count with a presence flag. The Parcel constructor reads in the same order
 * writeToParcel writes, and CREATOR builds instances from it.
 */
package com.dalrorix.app.pax.paxlist.domain.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class TicketSearchModel(
    val origin: String?,
    val destination: String?,
    val departureDate: String?,
    val destinationDate: String?,
    val passengerCount: Int?,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(origin)
        parcel.writeString(destination)
        parcel.writeString(departureDate)
        parcel.writeString(destinationDate)
        // Presence flag 1 followed by the value, or a single 0 when absent
        this.passengerCount.also {
            // The inner let writes the 1 before the outer writeInt runs, so a count of 3 becomes 1
            // then 3, and null becomes a single 0. The reader checks the flag first, so a count of
            // 0 that is present still comes back as 0.
            parcel.writeInt(
                it
                    ?.let { c ->
                        parcel.writeInt(1)
                        c
                    }
                    ?: 0
            )
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<TicketSearchModel> = object : Parcelable.Creator<TicketSearchModel> {
            override fun createFromParcel(parcel: Parcel): TicketSearchModel {
                return TicketSearchModel(parcel)
            }

            override fun newArray(size: Int): Array<TicketSearchModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
