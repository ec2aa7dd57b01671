/*
 * Carries the position and passenger that open the more-options bottom sheet, written to a Parcel
 * by hand. writeToParcel writes the position int and then the passenger's own fields, and CREATOR
 * reads them back in that same order, so the two must change together.
 */
package com.dalrorix.app.pax.paxlistprofile.presenter.moreoption.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel

@Keep
data class PaxListProfileMoreOptionBottomSheetNavigationModel(
    val position: Int,
    val passengerModel: PassengerModel,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaxListProfileMoreOptionBottomSheetNavigationModel> {

            override fun createFromParcel(parcel: Parcel) = PaxListProfileMoreOptionBottomSheetNavigationModel(
                parcel.readInt(), PassengerModel.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<PaxListProfileMoreOptionBottomSheetNavigationModel?>(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(position)
            passengerModel.writeToParcel(dest, flags)
        }
    }
}
