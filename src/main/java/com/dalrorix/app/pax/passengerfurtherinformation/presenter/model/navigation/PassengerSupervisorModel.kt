/*
 * Pairs a passenger with a phone number and writes both into a Parcel, placing the passenger's
 * parcel form behind a presence flag.
 */
package com.dalrorix.app.pax.passengerfurtherinformation.presenter.model.navigation

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel

@Keep
data class PassengerSupervisorModel(
    var supervisor: PassengerModel?,
    var phoneNumber: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writing 0 for a null supervisor means the reader never calls PassengerModel.CREATOR.
        // Otherwise a 1 comes before whatever PassengerModel.writeToParcel writes.
        supervisor.apply {
            if (this == null) out.writeInt(0)
            else {
                out.writeInt(1)
                this.writeToParcel(out, flags)
            }
        }
        out.writeString(phoneNumber)
    }

    companion object CREATOR : Parcelable.Creator<PassengerSupervisorModel> {
        override fun createFromParcel(parcel: Parcel): PassengerSupervisorModel {
            // Reads the flag and the passenger before phoneNumber, mirroring writeToParcel.
            return PassengerSupervisorModel(
                if (parcel.readInt() == 0) null
                else PassengerModel.CREATOR.createFromParcel(parcel),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PassengerSupervisorModel?> {
            return arrayOfNulls(size)
        }
    }
}
