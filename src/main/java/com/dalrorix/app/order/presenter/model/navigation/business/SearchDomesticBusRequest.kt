/*
 * Carries a domestic bus search's route, date, display names, passenger count and visa flag
 * between screens as a Parcelable. writeToParcel writes the fields in a fixed order, and
 * createFromParcel reads them back in that same order.
 */
package com.dalrorix.app.order.presenter.model.navigation.business

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class SearchDomesticBusRequest(
    val origin: String?,
    val destination: String?,
    val departureDate: String?,
    val originShowName: String?,
    val destinationShowName: String?,
    val passengerCount: Int?,
    val needVisa: Boolean,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(origin)
        parcel.writeString(destination)
        parcel.writeString(departureDate)
        parcel.writeString(originShowName)
        parcel.writeString(destinationShowName)
        // A null count writes only a 0 marker, while a count of 3 writes 1 and then 3. The reader
        // therefore consumes a second int only after a nonzero marker.
        if (passengerCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(passengerCount)
        }
        // Stored as 1 or 0, and the reader maps any nonzero int back to true.
        parcel.writeInt(if (needVisa) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchDomesticBusRequest> {
        override fun createFromParcel(parcel: Parcel): SearchDomesticBusRequest {
            return SearchDomesticBusRequest(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<SearchDomesticBusRequest?> {
            return arrayOfNulls(size)
        }
    }
}
