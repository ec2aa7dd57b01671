/*
 * Parcelable holder for a mutable, nullable sort field and order. Order defaults to null when
 * omitted.
 */
package com.dalrorix.app.global.repository.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class SortModel(
    var SortBy: String?,
    var Order: String? = null
) : Parcelable {

    /**
     * The CREATOR reads the two strings back in this same order, so SortBy must be written first.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(SortBy)
        parcel.writeString(Order)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SortModel> {
        /**
         * The first string read becomes SortBy and the second becomes Order.
         */
        override fun createFromParcel(parcel: Parcel): SortModel {
            return SortModel(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SortModel?> {
            return arrayOfNulls(size)
        }
    }


}
