/*
 * Sends a provider's code and name through a Parcel as two nullable strings, written and read in
 * the same order. DomesticFlightFilterParamsModel calls writeToParcel and CREATOR directly for
 * each airline.
 */
package com.dalrorix.app.domesticflight.repository.model

import android.os.Parcel
import android.os.Parcelable

data class DomesticFlightProvider(val providerCode: String?, val provideName: String?) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(providerCode)
        parcel.writeString(provideName)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<DomesticFlightProvider> {
        override fun createFromParcel(parcel: Parcel): DomesticFlightProvider {
            // Both reads keep nulls as null, and swapping them would swap the code and the name.
            return DomesticFlightProvider(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DomesticFlightProvider?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DomesticFlightProvider> = Creator()
    }

}
