/*
 * Carries a city picked for the tour form's origin or destination between screens, as a
 * hand-written Parcelable.
 */
package com.dalrorix.app.business.tour.homesearch.search.presenter.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/** A city picked on the tour search form (origin or destination), as the city search lists it. */
@Keep
data class CitySelected(
    val cityId: Int,
    val cityName: String,
    val domainCode: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Fields are written in this order and must be read back in the same order in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(cityId)
        parcel.writeString(cityName)
        parcel.writeString(domainCode)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CitySelected> {
            // A null name read back becomes an empty string, while domainCode stays null.
            override fun createFromParcel(parcel: Parcel) =
                CitySelected(parcel.readInt(), parcel.readString().orEmpty(), parcel.readString())

            override fun newArray(size: Int): Array<CitySelected?> = arrayOfNulls(size)
        }
    }
}
