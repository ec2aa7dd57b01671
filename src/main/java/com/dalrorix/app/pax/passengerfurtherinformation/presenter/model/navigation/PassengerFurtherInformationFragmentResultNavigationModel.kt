/*
 * Returns the chosen supervisors and the late check-in string from the further-information screen
 * as a Parcelable. The layout matches the navigation model: a null flag, a count, each supervisor
 * written through PassengerSupervisorModel.writeToParcel, then the string.
 */
package com.dalrorix.app.pax.passengerfurtherinformation.presenter.model.navigation

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PassengerFurtherInformationFragmentResultNavigationModel(
    var passengersSupervisor: ArrayList<PassengerSupervisorModel>?,
    var lateCheckIn: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        passengersSupervisor.apply {
            if (this == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(size)
                this.forEach { it.writeToParcel(out, flags) }
            }
        }
        out.writeString(lateCheckIn)
    }

    companion object CREATOR :
        Parcelable.Creator<PassengerFurtherInformationFragmentResultNavigationModel> {
        override fun createFromParcel(parcel: Parcel): PassengerFurtherInformationFragmentResultNavigationModel {
            // Constructor arguments are evaluated left to right, so the list is read before the
            // string, matching the write order. For two supervisors the parcel holds 1, 2, both
            // entries, then lateCheckIn.
            return PassengerFurtherInformationFragmentResultNavigationModel(
                if (parcel.readInt() == 0) null
                else parcel.readInt().let { size ->
                    ArrayList<PassengerSupervisorModel>(size)
                        .apply { for (i in 0 until size) add(PassengerSupervisorModel.CREATOR.createFromParcel(parcel)) }
                },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PassengerFurtherInformationFragmentResultNavigationModel?> {
            return arrayOfNulls(size)
        }
    }
}
