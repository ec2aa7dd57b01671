/*
 * Parcelable response holding an optional TrainServiceData. The result is flattened into the same
 * parcel after a presence flag instead of being written as a nested Parcelable.
 */
package com.dalrorix.app.helper.restapi.trainservice.service

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.BaseTrainFoodApiResponse

@Keep
data class TrainServiceResultLegacy(
    val result: TrainServiceData?
) : BaseTrainFoodApiResponse(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 0 marks a null result
        if (result == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Writes the data's fields directly with no class name, so reading must call
            // TrainServiceData.CREATOR itself. A result whose list is null writes 1 then 0.
            result.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TrainServiceResultLegacy> {
        override fun createFromParcel(parcel: Parcel): TrainServiceResultLegacy {
            // The flag is consumed first, and only a nonzero value leads on to reading the data.
            return TrainServiceResultLegacy(
                if (parcel.readInt() == 0) null else TrainServiceData.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TrainServiceResultLegacy?> {
            return arrayOfNulls(size)
        }
    }
}
