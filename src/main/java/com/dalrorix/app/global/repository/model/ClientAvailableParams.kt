/*
 * Parcelable holder of three flags, comeFromFlight, comeFromTrain and comeFromBus, each written to
 * a Parcel as an int, 1 for true and 0 for false.
 */
package com.dalrorix.app.global.repository.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class ClientAvailableParams(
    var comeFromFlight: Boolean = false,
    var comeFromTrain: Boolean = false,
    var comeFromBus: Boolean = false
) : Parcelable {
    /**
     * Reads the three ints in the order writeToParcel writes them; any nonzero value counts as
     * true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    /**
     * Order must stay flight, train, bus to match the reading constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (comeFromFlight) 1 else 0)
        parcel.writeInt(if (comeFromTrain) 1 else 0)
        parcel.writeInt(if (comeFromBus) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientAvailableParams> {
        override fun createFromParcel(parcel: Parcel): ClientAvailableParams {
            return ClientAvailableParams(parcel)
        }

        override fun newArray(size: Int): Array<ClientAvailableParams?> {
            return arrayOfNulls(size)
        }
    }
}
