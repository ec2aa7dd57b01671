/*
 * Parcelable range of a selected tour date, with each end kept both as from/to and as its Persian
 * counterpart. The four values are serialized as strings in constructor order.
 */
package com.dalrorix.app.order.presenter.model.navigation.business

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TourOrderDateSelectedNavigationModel(
    val from: String,
    val fromPersian: String,
    val to: String,
    val toPersian: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(from)
        parcel.writeString(fromPersian)
        parcel.writeString(to)
        parcel.writeString(toPersian)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TourOrderDateSelectedNavigationModel> {
        override fun createFromParcel(parcel: Parcel): TourOrderDateSelectedNavigationModel {
            // The four reads must follow the write order from, fromPersian, to, toPersian. Each is
            // asserted non-null, so a missing string throws rather than yielding a partial model.
            return TourOrderDateSelectedNavigationModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TourOrderDateSelectedNavigationModel?> {
            return arrayOfNulls(size)
        }
    }
}
