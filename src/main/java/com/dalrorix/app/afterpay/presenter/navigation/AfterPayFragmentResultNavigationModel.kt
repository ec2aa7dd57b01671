/*
 * Wraps a nullable title so it can be passed as a Parcelable. The single string is written and
 * then read back from the same position.
 */
package com.dalrorix.app.afterpay.presenter.navigation

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AfterPayFragmentResultNavigationModel(
    val title: String?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null and readString returns it as null, so a missing title survives
        // the round trip.
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AfterPayFragmentResultNavigationModel> {
        override fun createFromParcel(parcel: Parcel): AfterPayFragmentResultNavigationModel {
            return AfterPayFragmentResultNavigationModel(parcel)
        }

        override fun newArray(size: Int): Array<AfterPayFragmentResultNavigationModel?> {
            return arrayOfNulls(size)
        }
    }

}
