/*
 * Pairs the departing and returning filters for a trip. Both halves are written back to back into
 * the same parcel with no marker between them. The creator reads them back in that same order, so
 * swapping the two calls in either place would mix up the directions.
 */
package com.dalrorix.app.domesticflight.repository.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DomesticFlightFilter(
    @SerializedName("departing") var departing: DomesticFlightAvailableFilterInputModel = DomesticFlightAvailableFilterInputModel(),
    @SerializedName("returning") var returning: DomesticFlightAvailableFilterInputModel = DomesticFlightAvailableFilterInputModel()
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each half writes its own fields in order, so the returning half starts right where the
        // departing one ends.
        departing.writeToParcel(parcel, flags)
        returning.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<DomesticFlightFilter> {
        override fun createFromParcel(parcel: Parcel): DomesticFlightFilter {
            return DomesticFlightFilter(
                DomesticFlightAvailableFilterInputModel.CREATOR.createFromParcel(parcel),
                DomesticFlightAvailableFilterInputModel.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<DomesticFlightFilter?> {
            return arrayOfNulls(size)
        }
    }

}
