/*
 * A Parcelable pair of optional train service flags, air conditioning and media, in which null
 * stays distinct from false after a round trip.
 */
package com.dalrorix.app.order.presenter.model.navigation.business

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TrainOrderAvailableServices(
    var airCondition: Boolean?,
    var media: Boolean?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<TrainOrderAvailableServices> {
        override fun createFromParcel(parcel: Parcel): TrainOrderAvailableServices {
            // Each field first reads a marker int. A zero marker gives null and reads nothing
            // more. Otherwise the next int is the value, and any nonzero value means true. For
            // airCondition = true and media = null, the parcel holds 1, 1, 0.
            return TrainOrderAvailableServices(
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 }
            )
        }

        override fun newArray(size: Int): Array<TrainOrderAvailableServices?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each nullable flag is written as a presence marker followed by its value.
        airCondition.let {
            if (it == null)
                dest.writeInt(0)
            else {
                dest.writeInt(1)
                // True is stored as 1 and false as 0.
                dest.writeInt(if (it) 1 else 0)
            }
        }
        media.let {
            if (it == null)
                dest.writeInt(0)
            else {
                dest.writeInt(1)
                dest.writeInt(if (it) 1 else 0)
            }
        }
    }
}
