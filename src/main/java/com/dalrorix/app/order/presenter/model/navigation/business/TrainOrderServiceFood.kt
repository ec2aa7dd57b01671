/*
 * Mutable holder for one food service option: an id, a type name, a display amount and a
 * description, all nullable strings. It is parcelled as four strings in a fixed order and is
 * nested inside TrainOrderNavigationModel's food lists.
 */
package com.dalrorix.app.order.presenter.model.navigation.business

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TrainOrderServiceFood(
    var optionalServiceId: String?,
    var serviceTypeName: String?,
    var showMoney: String?,
    var description: String?,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Writes four strings per item; TrainOrderNavigationModel relies on this exact count when it
     * reads list items back in sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(optionalServiceId)
        parcel.writeString(serviceTypeName)
        parcel.writeString(showMoney)
        parcel.writeString(description)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TrainOrderServiceFood> {
            override fun createFromParcel(parcel: Parcel): TrainOrderServiceFood {
                // Nulls survive the round trip because each field is read without asserting, in
                // the same order it was written.
                return TrainOrderServiceFood(
                    optionalServiceId = parcel.readString(),
                    serviceTypeName = parcel.readString(),
                    showMoney = parcel.readString(),
                    description = parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<TrainOrderServiceFood?> =
                arrayOfNulls(size)
        }
    }
}
