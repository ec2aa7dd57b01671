/*
 * Carries a room list and a late check-in string into the passenger further-information screen as
 * a Parcelable. writeToParcel writes a presence flag, then the count and each room, then the
 * string. createFromParcel reads them back in that same order, because a Parcel is read
 * sequentially and any mismatch shifts every later value.
 */
package com.dalrorix.app.pax.passengerfurtherinformation.presenter.model.navigation

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.shared.model.PaxRoomModel

@Keep
data class PassengerFurtherInformationFragmentNavigationModel(
    var rooms: List<PaxRoomModel>?,
    val lateCheckIn: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A 0 marks a null list, and a 1 is followed by the size, so an empty list writes 1 then 0
        // and reads back as empty, not null.
        if (rooms == null) out.writeInt(0)
        else rooms!!.apply {
            out.writeInt(1)
            out.writeInt(size)
            for (it in this) it.writeToParcel(out, flags)
        }
        out.writeString(lateCheckIn)
    }

    companion object CREATOR : Parcelable.Creator<PassengerFurtherInformationFragmentNavigationModel> {
        override fun createFromParcel(parcel: Parcel): PassengerFurtherInformationFragmentNavigationModel {
            val rooms: ArrayList<PaxRoomModel>? = if (parcel.readInt() == 0) null
            else {
                val size = parcel.readInt()
                val list = ArrayList<PaxRoomModel>(size)
                for (i in 0 until size) list.add(PaxRoomModel.CREATOR.createFromParcel(parcel))
                list
            }
            val lastCheckIn = parcel.readString()
            return PassengerFurtherInformationFragmentNavigationModel(rooms, lastCheckIn)
        }

        override fun newArray(size: Int): Array<PassengerFurtherInformationFragmentNavigationModel?> {
            return arrayOfNulls(size)
        }
    }

}
