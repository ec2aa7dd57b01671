/*
 * Holds one flight direction's filter settings: aircraft and airline lists, class and fare-type
 * flags, a price range and an hour range from 0 to 23 by default. It maps to JSON through Gson
 * names and travels between components as a Parcelable. writeToParcel and createFromParcel must
 * keep the same field order, since the parcel carries no keys.
 */
package com.dalrorix.app.domesticflight.repository.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DomesticFlightAvailableFilterInputModel(
    @SerializedName("aircrafts") var aircrafts: List<String> = ArrayList(),
    @SerializedName("airlines") var airlines: List<String> = ArrayList(),
    @SerializedName("business") var business: Boolean = false,
    @SerializedName("charter") var charter: Boolean = false,
    @SerializedName("economy") var economy: Boolean = false,
    @SerializedName("endPrice") var endPrice: Long = 0L,
    @SerializedName("endTime") var endTime: Int = 23,
    @SerializedName("startPrice") var startPrice: Long = 0L,
    @SerializedName("startTime") var startTime: Int = 0,
    @SerializedName("systemic") var systemic: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeStringList(aircrafts)
            writeStringList(airlines)
            // Booleans are written as 1 or 0; reading treats any nonzero int as true.
            writeInt(if (business) 1 else 0)
            writeInt(if (charter) 1 else 0)
            writeInt(if (economy) 1 else 0)
            writeLong(endPrice)
            writeInt(endTime)
            writeLong(startPrice)
            writeInt(startTime)
            writeInt(if (systemic) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<DomesticFlightAvailableFilterInputModel> {
        override fun createFromParcel(parcel: Parcel): DomesticFlightAvailableFilterInputModel {
            return DomesticFlightAvailableFilterInputModel(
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

        override fun newArray(size: Int): Array<DomesticFlightAvailableFilterInputModel?> {
            return arrayOfNulls(size)
        }
    }
}
