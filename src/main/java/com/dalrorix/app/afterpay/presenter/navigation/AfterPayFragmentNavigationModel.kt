/*
 * Carries an optional AfterBankState through a parcel. Writing puts a presence flag and then the
 * enum name, and the parcel constructor reads them back in that order through CREATOR.
 */
package com.dalrorix.app.afterpay.presenter.navigation

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.afterpay.presenter.navigation.AfterBankState

@Keep
data class AfterPayFragmentNavigationModel(
    val afterBankState: AfterBankState? = null
) : Parcelable {

    // A leading flag of 0 marks a missing state; otherwise the enum name follows.
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else AfterBankState.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (afterBankState == null) {
            parcel.writeInt(0)
        } else {
            // Writing 1 tells the reading constructor that a name follows. That name must match an
            // AfterBankState constant on read, or valueOf throws.
            parcel.writeInt(1)
            parcel.writeString(afterBankState.name)
        }
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AfterPayFragmentNavigationModel> {
        override fun createFromParcel(parcel: Parcel): AfterPayFragmentNavigationModel {
            return AfterPayFragmentNavigationModel(parcel)
        }

        override fun newArray(size: Int): Array<AfterPayFragmentNavigationModel?> {
            return arrayOfNulls(size)
        }
    }
}
