/*
 * Parcelable pair of optional sort settings, departing and returning, each written to a Parcel as
 * an int presence flag followed, when present, by that SortModel's own parcel data; CREATOR
 * rebuilds an instance by reading back in the same order.
 */
package com.dalrorix.app.global.repository.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class AvailableSortQueryParams(
    var departing: SortModel? = null,
    var returning: SortModel? = null
) : Parcelable {
    /**
     * Each flag is read before its SortModel; a 0 flag yields null and skips that model's data, so
     * departing must stay first on both sides.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else SortModel.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() != 0) SortModel.CREATOR.createFromParcel(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        departing.let {
            if (it != null) {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            } else parcel.writeInt(0)
        }
        returning.let {
            if (it != null) {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            } else
                parcel.writeInt(0)
        }

    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AvailableSortQueryParams> {
        override fun createFromParcel(parcel: Parcel): AvailableSortQueryParams {
            return AvailableSortQueryParams(parcel)
        }

        override fun newArray(size: Int): Array<AvailableSortQueryParams?> {
            return arrayOfNulls(size)
        }
    }


}
