/*
 * Bundles five nullable route and passenger strings as a Parcelable so they can be passed between
 * Android components. writeToParcel and CREATOR.createFromParcel must stay in step: the read side
 * rebuilds the object by reading strings back positionally.
 */
package com.dalrorix.app.global.repository.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ShapeShifterRequiredDataModel(
    val origin: String?,
    val destination: String?,
    val originDate: String?,
    val destinationDate: String?,
    val passengerCount: String?
) : Parcelable {

    /**
     * The write order sets the field order createFromParcel relies on, so changing one without the
     * other swaps fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(origin)
        parcel.writeString(destination)
        parcel.writeString(originDate)
        parcel.writeString(destinationDate)
        parcel.writeString(passengerCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShapeShifterRequiredDataModel> {
        /**
         * Arguments map positionally to origin, destination, originDate, destinationDate,
         * passengerCount, matching the write order.
         */
        override fun createFromParcel(parcel: Parcel): ShapeShifterRequiredDataModel {
            return ShapeShifterRequiredDataModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ShapeShifterRequiredDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
