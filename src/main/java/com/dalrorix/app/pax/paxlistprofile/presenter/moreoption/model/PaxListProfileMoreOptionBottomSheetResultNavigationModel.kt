/*
 * Returns the position, passenger and chosen action from the more-options bottom sheet as a
 * hand-written Parcelable. The nullable position is stored as a presence flag plus a value, the
 * passenger through its own parcel code, and the action by its enum name. CREATOR reads these back
 * in exactly the order they were written.
 */
package com.dalrorix.app.pax.paxlistprofile.presenter.moreoption.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel
import com.dalrorix.app.pax.paxlistprofile.presenter.moreoption.model.MoreOptionAction

@Keep
data class PaxListProfileMoreOptionBottomSheetResultNavigationModel(
    val position: Int?,
    val passengerModel: PassengerModel,
    val action: MoreOptionAction,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaxListProfileMoreOptionBottomSheetResultNavigationModel> {

            // A flag of 0 gives null without a second read; otherwise the next int is the
            // position, so position 4 is written as 1 then 4 and read back as 4. valueOf throws if
            // the stored name matches no MoreOptionAction constant, and the null assertion throws
            // if no string was stored.
            override fun createFromParcel(parcel: Parcel) = PaxListProfileMoreOptionBottomSheetResultNavigationModel(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                PassengerModel.CREATOR.createFromParcel(parcel),
                MoreOptionAction.valueOf(parcel.readString()!!),
            )

            override fun newArray(
                size: Int,
            ) = arrayOfNulls<PaxListProfileMoreOptionBottomSheetResultNavigationModel?>(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // presence flag, followed by the value when it is set
            if (position == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(position)
            }
            passengerModel.writeToParcel(dest, flags)
            writeString(action.name)
        }
    }
}
