/*
 * Holds route codes and names, dates, passenger counts, an alert type and a cheapest price. It
 * implements Parcelable by hand so it can be passed in a Bundle or Intent. A Parcel is read back
 * by position, so writeToParcel and createFromParcel must keep the same field order. Adding a
 * field means updating both methods.
 */
package com.dalrorix.app.pricealert.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class InputModel(
    var origin: String? = null,
    var originName: String? = null,
    var destination: String? = null,
    var destinationName: String? = null,
    var departureDate: String? = "",
    var returnDate: String? = "",
    var adult: Int = 0,
    var child: Int = 0,
    var infant: Int = 0,
    var alertType: String,
    var cheapestPrice: String = "0",
    var isRoundedTrip: Boolean = false
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<InputModel> {
        override fun createFromParcel(parcel: Parcel): InputModel {
            // Reads the fields in exactly the order writeToParcel writes them. alertType and
            // cheapestPrice are non-null properties, so the !! assertions hold for any parcel
            // written by writeToParcel.
            return InputModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<InputModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(origin)
        parcel.writeString(originName)
        parcel.writeString(destination)
        parcel.writeString(destinationName)
        parcel.writeString(departureDate)
        parcel.writeString(returnDate)
        parcel.writeInt(adult)
        parcel.writeInt(child)
        parcel.writeInt(infant)
        parcel.writeString(alertType)
        parcel.writeString(cheapestPrice)
        // Booleans are written as 1 or 0 and read back as readInt() != 0, so true is stored as 1
        // and comes back as true.
        parcel.writeInt(if (isRoundedTrip) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
